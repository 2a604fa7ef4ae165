/*
 * Middle layer of the contact-registration request: the credentials go under "Autenticacao" and
 * the contact fields under "Dados". Both are set only by the constructor.
 */
package com.qualato.central.Model.CadastrarContato;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CadastrarContato implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosContato dados;

    public CadastrarContato(Autenticacao autenticacao, DadosContato dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
