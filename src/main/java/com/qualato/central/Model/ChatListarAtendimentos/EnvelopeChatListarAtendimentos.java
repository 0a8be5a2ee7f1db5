package com.qualato.central.Model.ChatListarAtendimentos;

/** Lista os atendimentos de chat do cliente. */
public class EnvelopeChatListarAtendimentos {

    private ChatListarAtendimentos chatListarAtendimentos;

    public EnvelopeChatListarAtendimentos(ChatListarAtendimentos chatListarAtendimentos) {
        this.chatListarAtendimentos = chatListarAtendimentos;
    }
}
