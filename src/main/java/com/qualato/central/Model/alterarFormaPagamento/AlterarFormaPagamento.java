/*
 * Pairs an Autenticacao with a DadosPagamento for EnvelopeAlterarFormaPagamento to wrap; both
 * fields are fixed once constructed.
 */
package com.qualato.central.Model.alterarFormaPagamento;

import com.qualato.central.Model.Autenticacao;

public class AlterarFormaPagamento {

    private Autenticacao autenticacao;
    private DadosPagamento dados;

    public AlterarFormaPagamento(Autenticacao autenticacao, DadosPagamento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
