/*
 * Pairs an Autenticacao with gerarcontratopdf.DadosContrato, not the contrato package class, for
 * EnvelopeGerarContratoPDF to wrap.
 */
package com.qualato.central.Model.gerarcontratopdf;

import com.qualato.central.Model.Autenticacao;

public class GerarContratoPDF {

    private Autenticacao autenticacao;
    private DadosContrato dados;

    public GerarContratoPDF(Autenticacao autenticacao, DadosContrato dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
