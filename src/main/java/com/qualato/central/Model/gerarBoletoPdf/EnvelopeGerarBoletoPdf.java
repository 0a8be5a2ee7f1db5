package com.qualato.central.Model.gerarBoletoPdf;

/** Gera o PDF do boleto de um debito. */
public class EnvelopeGerarBoletoPdf {

    private GerarBoletoPdf gerarBoletoPdf;

    public EnvelopeGerarBoletoPdf(GerarBoletoPdf gerarBoletoPdf) {
        this.gerarBoletoPdf = gerarBoletoPdf;
    }
}
