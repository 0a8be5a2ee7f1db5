/*
 * Outer layer wrapping ChatListarContatos; the constructor is the only way to set it.
 */
package com.qualato.central.Model.ChatListarContatos;

/** Lists the customer's contacts. */
public class EnvelopeChatListarContatos {

    private ChatListarContatos chatListarContatos;

    public EnvelopeChatListarContatos(ChatListarContatos chatListarContatos) {
        this.chatListarContatos = chatListarContatos;
    }
}
