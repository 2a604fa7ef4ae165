/*
 * Middle layer of the card-confirmation request: the credentials go under "Autenticacao" and the
 * card reference under "Dados", both fixed at construction.
 */
package com.qualato.central.Model.CartoesConfirmar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesConfirmar implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosCartoesConfirmar dados;

    public CartoesConfirmar(Autenticacao autenticacao, DadosCartoesConfirmar dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
