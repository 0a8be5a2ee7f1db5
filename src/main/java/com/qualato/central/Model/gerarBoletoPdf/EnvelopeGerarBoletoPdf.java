package com.qualato.central.Model.gerarBoletoPdf;

/** Generates the boleto PDF of a debt. */
public class EnvelopeGerarBoletoPdf {

    /**
     * The field is named gerarBoletoPdf; this field name becomes the outer JSON key.
     */
    private GerarBoletoPdf gerarBoletoPdf;

    public EnvelopeGerarBoletoPdf(GerarBoletoPdf gerarBoletoPdf) {
        this.gerarBoletoPdf = gerarBoletoPdf;
    }
}
