package com.qualato.central.Model.gerarcontratopdf;

/** Gera o PDF de um contrato. */
public class EnvelopeGerarContratoPDF {

    private GerarContratoPDF gerarContratoPDF;

    public EnvelopeGerarContratoPDF(GerarContratoPDF gerarContratoPDF) {
        this.gerarContratoPDF = gerarContratoPDF;
    }
}
