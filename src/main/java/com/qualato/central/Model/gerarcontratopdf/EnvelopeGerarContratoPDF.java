package com.qualato.central.Model.gerarcontratopdf;

/** Generates the PDF of a contract. */
public class EnvelopeGerarContratoPDF {

    /**
     * The field is named gerarContratoPDF, with a capital PDF; this exact name is the JSON key.
     */
    private GerarContratoPDF gerarContratoPDF;

    public EnvelopeGerarContratoPDF(GerarContratoPDF gerarContratoPDF) {
        this.gerarContratoPDF = gerarContratoPDF;
    }
}
