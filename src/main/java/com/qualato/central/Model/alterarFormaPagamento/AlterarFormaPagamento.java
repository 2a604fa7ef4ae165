/*
 * Pairs Autenticacao with the new payment method (DadosPagamento of this package) to form the body
 * of the AlterarFormaPagamento request; the constructor sets both once.
 */
package com.qualato.central.Model.alterarFormaPagamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class AlterarFormaPagamento implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosPagamento dados;

    public AlterarFormaPagamento(Autenticacao autenticacao, DadosPagamento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
