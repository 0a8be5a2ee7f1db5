package com.qualato.central.Model.extratoautenticacao;

/** Lista as sessoes de autenticacao do cliente. */
public class EnvelopeExtratoAutenticacao {

    private ExtratoAutenticacaoElementoJson extratoAutenticacao;

    public EnvelopeExtratoAutenticacao(ExtratoAutenticacaoElementoJson extratoAutenticacao) {
        this.extratoAutenticacao = extratoAutenticacao;
    }
}
