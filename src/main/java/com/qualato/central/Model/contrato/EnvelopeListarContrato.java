/*
 * Outermost wrapper of the contract listing, holding one ListarContratoElementoJson set at
 * construction.
 */
package com.qualato.central.Model.contrato;

/** Lists the customer's contracts. */
public class EnvelopeListarContrato {

    private ListarContratoElementoJson listarContrato;

    public EnvelopeListarContrato(ListarContratoElementoJson listarContrato) {
        this.listarContrato = listarContrato;
    }
}
