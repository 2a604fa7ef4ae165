/*
 * Middle layer of the chat-contacts request: the credentials go under "Autenticacao" and the
 * client-code payload under "Dados".
 */
package com.qualato.central.Model.ChatListarContatos;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class ChatListarContatos implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosChatListarContatos dados;

    public ChatListarContatos(Autenticacao autenticacao, DadosChatListarContatos dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
