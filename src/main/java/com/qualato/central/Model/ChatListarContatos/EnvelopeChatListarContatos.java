package com.qualato.central.Model.ChatListarContatos;

/** Lista os contatos do cliente. */
public class EnvelopeChatListarContatos {

    private ChatListarContatos chatListarContatos;

    public EnvelopeChatListarContatos(ChatListarContatos chatListarContatos) {
        this.chatListarContatos = chatListarContatos;
    }
}
