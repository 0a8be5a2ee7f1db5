package com.qualato.central.Model.suspendercontrato;

/** Asks for the suspension of a contract; contato is the id of a ChatContato. */
public class EnvelopeSuspenderContrato {

    /**
     * Under Gson the field name suspenderContrato is the outer JSON key, so keep it.
     */
    private SuspenderContratoElementoJson suspenderContrato;

    public EnvelopeSuspenderContrato(SuspenderContratoElementoJson suspenderContrato) {
        this.suspenderContrato = suspenderContrato;
    }
}
