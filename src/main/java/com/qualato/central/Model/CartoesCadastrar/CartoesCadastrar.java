/*
 * Request body pairing the authentication with the new card's data; both are set by the
 * constructor and cannot be read back.
 */
package com.qualato.central.Model.CartoesCadastrar;

import com.qualato.central.Model.Autenticacao;

public class CartoesCadastrar {

    private Autenticacao autenticacao;
    private DadosCartoesCadastrar dados;

    public CartoesCadastrar(Autenticacao autenticacao, DadosCartoesCadastrar dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
