/*
 * Middle layer of the card-deletion request: the credentials go under "Autenticacao" and the card
 * reference under "Dados", both set by the constructor.
 */
package com.qualato.central.Model.CartoesExcluir;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesExcluir implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosCartoesExcluir dados;

    public CartoesExcluir(Autenticacao autenticacao, DadosCartoesExcluir dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
