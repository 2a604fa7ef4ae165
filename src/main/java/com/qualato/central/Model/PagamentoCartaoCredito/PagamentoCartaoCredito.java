/*
 * Pairs Autenticacao with the card-payment details to form the request body; DadosPagamento
 * resolves to the type in this same package, since no import names another one.
 */
package com.qualato.central.Model.PagamentoCartaoCredito;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class PagamentoCartaoCredito implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosPagamento dados;

    public PagamentoCartaoCredito(Autenticacao autenticacao, DadosPagamento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
