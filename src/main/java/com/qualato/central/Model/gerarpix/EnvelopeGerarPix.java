package com.qualato.central.Model.gerarpix;

/** Gera a cobranca Pix de um debito. */
public class EnvelopeGerarPix {

    private GerarPix gerarPix;

    public EnvelopeGerarPix(GerarPix gerarPix) {
        this.gerarPix = gerarPix;
    }
}
