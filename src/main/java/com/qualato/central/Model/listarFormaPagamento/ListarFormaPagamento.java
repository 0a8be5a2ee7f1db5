/*
 * Payment-method listing request that carries the Autenticacao beside the client-code data;
 * EnvelopeListarFormaPagamento wraps it as listarFormaPagamento.
 */
package com.qualato.central.Model.listarFormaPagamento;

import com.qualato.central.Model.Autenticacao;

public class ListarFormaPagamento {

    private Autenticacao autenticacao;
    private DadosClienteListarFormaPagamento dados;

    public ListarFormaPagamento(Autenticacao autenticacao, DadosClienteListarFormaPagamento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
