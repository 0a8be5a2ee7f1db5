/*
 * Pairs an Autenticacao with DadosPagamentoCartaoCredito for EnvelopePagamentoCartaoCredito to
 * wrap; both references are fixed at construction, with no getters.
 */
package com.qualato.central.Model.PagamentoCartaoCredito;

import com.qualato.central.Model.Autenticacao;

public class PagamentoCartaoCredito {

    private Autenticacao autenticacao;
    private DadosPagamentoCartaoCredito dados;

    public PagamentoCartaoCredito(Autenticacao autenticacao, DadosPagamentoCartaoCredito dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
