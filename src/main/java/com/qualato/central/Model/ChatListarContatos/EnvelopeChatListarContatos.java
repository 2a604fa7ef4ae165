/*
 * Outermost object of the chat-contacts request; its single field supplies the top-level
 * "ChatListarContatos" key.
 */
package com.qualato.central.Model.ChatListarContatos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"ChatListarContatos": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeChatListarContatos implements Serializable {

    @SerializedName("ChatListarContatos")
    private ChatListarContatos chatListarContatos;

    public EnvelopeChatListarContatos(ChatListarContatos chatListarContatos) {
        this.chatListarContatos = chatListarContatos;
    }
}
