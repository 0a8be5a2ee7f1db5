/*
 * Outer layer wrapping ChatListarAtendimentos under the field chatListarAtendimentos; only the
 * constructor sets it.
 */
package com.qualato.central.Model.ChatListarAtendimentos;

/** Lists the customer's chat tickets. */
public class EnvelopeChatListarAtendimentos {

    private ChatListarAtendimentos chatListarAtendimentos;

    public EnvelopeChatListarAtendimentos(ChatListarAtendimentos chatListarAtendimentos) {
        this.chatListarAtendimentos = chatListarAtendimentos;
    }
}
