/*
 * Pairs an Autenticacao with DadosGerarBoletoPdf for EnvelopeGerarBoletoPdf to wrap; both
 * references stay fixed after construction.
 */
package com.qualato.central.Model.gerarBoletoPdf;

import com.qualato.central.Model.Autenticacao;

public class GerarBoletoPdf {

    private Autenticacao autenticacao;
    private DadosGerarBoletoPdf dados;

    public GerarBoletoPdf(Autenticacao autenticacao, DadosGerarBoletoPdf dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
