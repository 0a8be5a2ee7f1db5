package com.qualato.central.Model.suspendercontrato;

/** Pede a suspensao de um contrato; contato e o id de um ChatContato. */
public class EnvelopeSuspenderContrato {

    private SuspenderContratoElementoJson suspenderContrato;

    public EnvelopeSuspenderContrato(SuspenderContratoElementoJson suspenderContrato) {
        this.suspenderContrato = suspenderContrato;
    }
}
