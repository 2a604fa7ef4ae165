/*
 * Middle layer of the card-registration request: the credentials go under "Autenticacao" and the
 * card data under "Dados". Both are fixed by the constructor.
 */
package com.qualato.central.Model.CartoesCadastrar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesCadastrar implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosCartoesCadastrar dados;

    public CartoesCadastrar(Autenticacao autenticacao, DadosCartoesCadastrar dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
