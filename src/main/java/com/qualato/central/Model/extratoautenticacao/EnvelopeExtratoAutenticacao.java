/*
 * Outermost wrapper of the session listing, holding one ExtratoAutenticacaoElementoJson that is
 * set by the constructor and never replaced.
 */
package com.qualato.central.Model.extratoautenticacao;

/** Lists the customer's authentication sessions. */
public class EnvelopeExtratoAutenticacao {

    private ExtratoAutenticacaoElementoJson extratoAutenticacao;

    public EnvelopeExtratoAutenticacao(ExtratoAutenticacaoElementoJson extratoAutenticacao) {
        this.extratoAutenticacao = extratoAutenticacao;
    }
}
