/*
 * Pairs an Autenticacao with DadosGraficosUso; EnvelopeGraficosUso wraps it under graficosUso,
 * fixed at construction with no accessors.
 */
package com.qualato.central.Model.graficosuso;

import com.qualato.central.Model.Autenticacao;

public class GraficosUsoElementoJson {

    private Autenticacao autenticacao;
    private DadosGraficosUso dados;

    public GraficosUsoElementoJson(Autenticacao autenticacao, DadosGraficosUso dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
