/*
 * Request body pairing the authentication with the customer code for the payment card list; both
 * are fixed at construction.
 */
package com.qualato.central.Model.CartoesPagamentoListar;

import com.qualato.central.Model.Autenticacao;

public class CartoesPagamentoListar {

    private Autenticacao autenticacao;
    private DadosCartoesPagamentoListar dados;

    public CartoesPagamentoListar(Autenticacao autenticacao, DadosCartoesPagamentoListar dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
