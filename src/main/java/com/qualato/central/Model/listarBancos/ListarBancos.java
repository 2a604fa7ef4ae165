/*
 * Request element for ListarBancos: an Autenticacao and a DadosListarBancos written as
 * "Autenticacao" and "Dados", then wrapped by EnvelopeListarBancos.
 */
package com.qualato.central.Model.listarBancos;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class ListarBancos implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosListarBancos dados;

    public ListarBancos(Autenticacao autenticacao, DadosListarBancos dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
