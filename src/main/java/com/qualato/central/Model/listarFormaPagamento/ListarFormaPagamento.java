/*
 * Request element for ListarFormaPagamento: an Autenticacao and a DadosClienteListarFormaPagamento
 * written as "Autenticacao" and "Dados", then wrapped by EnvelopeListarFormaPagamento.
 */
package com.qualato.central.Model.listarFormaPagamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class ListarFormaPagamento implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosClienteListarFormaPagamento dados;

    public ListarFormaPagamento(Autenticacao autenticacao, DadosClienteListarFormaPagamento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
