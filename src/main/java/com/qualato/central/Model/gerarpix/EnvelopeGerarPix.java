package com.qualato.central.Model.gerarpix;

/** Generates the Pix charge of a debt. */
public class EnvelopeGerarPix {

    /**
     * The field is named gerarPix; this field name becomes the outer JSON key.
     */
    private GerarPix gerarPix;

    public EnvelopeGerarPix(GerarPix gerarPix) {
        this.gerarPix = gerarPix;
    }
}
