/*
 * Pairs an Autenticacao with DadosExtratoAutenticacao for EnvelopeExtratoAutenticacao to wrap;
 * both references are fixed once constructed, with no accessors.
 */
package com.qualato.central.Model.extratoautenticacao;

import com.qualato.central.Model.Autenticacao;

public class ExtratoAutenticacaoElementoJson {

    private Autenticacao autenticacao;
    private DadosExtratoAutenticacao dados;

    public ExtratoAutenticacaoElementoJson(Autenticacao autenticacao, DadosExtratoAutenticacao dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
