package com.qualato.central.Model.boleto;

/** E-mails the boleto of a debt. */
public class EnvelopeBoleto {

    /**
     * The field is named boleto, not after its type; this name is the JSON key.
     */
    private BoletoElementoJson boleto;

    public EnvelopeBoleto(BoletoElementoJson boleto) {
        this.boleto = boleto;
    }
}
