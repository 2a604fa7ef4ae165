/*
 * Middle layer of the request that makes a card the principal one: the credentials go under
 * "Autenticacao" and the card reference under "Dados".
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesTornarPrincipal implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosCartoesTornarPrincipal dados;

    public CartoesTornarPrincipal(Autenticacao autenticacao, DadosCartoesTornarPrincipal dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
