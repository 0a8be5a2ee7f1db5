/*
 * Outermost layer of the card list request that MeusCartoesActivity sends through
 * EnviarCartoesListar.
 */
package com.qualato.central.Model.CartoesListar;

/** Lists the customer's cards. */
public class EnvelopeCartoesListar {

    private CartoesListar cartoesListar;

    public EnvelopeCartoesListar(CartoesListar cartoesListar) {
        this.cartoesListar = cartoesListar;
    }
}
