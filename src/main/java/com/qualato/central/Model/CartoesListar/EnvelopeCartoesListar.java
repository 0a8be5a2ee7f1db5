package com.qualato.central.Model.CartoesListar;

/** Lista os cartoes do cliente. */
public class EnvelopeCartoesListar {

    private CartoesListar cartoesListar;

    public EnvelopeCartoesListar(CartoesListar cartoesListar) {
        this.cartoesListar = cartoesListar;
    }
}
