package com.qualato.central.Model.boleto;

/** Envia o boleto de um debito por e-mail. */
public class EnvelopeBoleto {

    private BoletoElementoJson boleto;

    public EnvelopeBoleto(BoletoElementoJson boleto) {
        this.boleto = boleto;
    }
}
