/*
 * Middle layer of the card-list request: the credentials go under "Autenticacao" and the
 * client-code payload under "Dados".
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesListar implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosCartoesListar dados;

    public CartoesListar(Autenticacao autenticacao, DadosCartoesListar dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
