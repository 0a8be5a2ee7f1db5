package com.qualato.central.Model.contrato;

/** Lista os contratos do cliente. */
public class EnvelopeListarContrato {

    private ListarContratoElementoJson listarContrato;

    public EnvelopeListarContrato(ListarContratoElementoJson listarContrato) {
        this.listarContrato = listarContrato;
    }
}
