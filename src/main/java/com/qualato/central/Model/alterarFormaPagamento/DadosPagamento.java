/*
 * Setter-only bean for a payment-method change that holds the customer code, the method code and
 * card or bank-debit details; Gson writes them under the keys shown.
 */
package com.qualato.central.Model.alterarFormaPagamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.DebitoConta;

import java.io.Serializable;

public class DadosPagamento implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("FormaPagamento")
    private String formaPagamento;
    /**
     * Both detail objects start null, and nothing here checks that the one set matches
     * formaPagamento or that only one of them is set.
     */
    @SerializedName("DadosCartao")
    private CartaoCliente dadosCartao;
    @SerializedName("DadosDebito")
    private DebitoConta dadosDebito;

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public void setDadosCartao(CartaoCliente dadosCartao) {
        this.dadosCartao = dadosCartao;
    }

    public void setDadosDebito(DebitoConta dadosDebito) {
        this.dadosDebito = dadosDebito;
    }
}
