/*
 * Middle layer of the pending-debts request: pairs the shared credentials with the client-code
 * payload, which Gson writes as "Autenticacao" and "Dados" inside the envelope's object.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class BuscarDebitosPendentes implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosBuscarDebitosPendentes dados;

    public BuscarDebitosPendentes(Autenticacao autenticacao, DadosBuscarDebitosPendentes dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
