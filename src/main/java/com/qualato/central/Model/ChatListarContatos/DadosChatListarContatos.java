/*
 * Payload of the chat-contacts request: only the client code, sent as "CodigoCliente".
 */
package com.qualato.central.Model.ChatListarContatos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosChatListarContatos implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosChatListarContatos(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
