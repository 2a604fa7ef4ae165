/*
 * Pairs Autenticacao with the customer code to look up, forming the body of the BuscaCliente
 * request; the constructor fixes both.
 */
package com.qualato.central.Model.buscacliente;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class BuscaClienteElementoJson implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosBuscarCliente dados;

    public BuscaClienteElementoJson(Autenticacao autenticacao, DadosBuscarCliente dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
