/*
 * Request body pairing the authentication with the customer data; both are fixed by the
 * constructor, with no getters.
 */
package com.qualato.central.Model.ChatListarContatos;

import com.qualato.central.Model.Autenticacao;

public class ChatListarContatos {

    private Autenticacao autenticacao;
    private DadosCliente dados;

    public ChatListarContatos(Autenticacao autenticacao, DadosCliente dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
