/*
 * Pairs Autenticacao with the full customer registration data to form the body of the
 * CadastroCliente request; the constructor fixes both.
 */
package com.qualato.central.Model.cadastrocliente;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CadastroClienteElementoJson implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosCliente dados;

    public CadastroClienteElementoJson(Autenticacao autenticacao, DadosCliente dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
