/*
 * Request element for the Contato call: an Autenticacao and a DadosContato written under
 * "Autenticacao" and "Dados"; it is distinct from the post package's Contato, which is a reply
 * item.
 */
package com.qualato.central.Model.contato;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class Contato implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosContato dados;

    public Contato(Autenticacao autenticacao, DadosContato dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
