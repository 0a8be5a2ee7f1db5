/*
 * Request body pairing the authentication with the customer code whose tickets are listed; both
 * are set once by the constructor.
 */
package com.qualato.central.Model.ChatListarAtendimentos;

import com.qualato.central.Model.Autenticacao;

public class ChatListarAtendimentos {

    private Autenticacao autenticacao;
    private DadosChatListarAtendimentos dados;

    public ChatListarAtendimentos(Autenticacao autenticacao, DadosChatListarAtendimentos dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
