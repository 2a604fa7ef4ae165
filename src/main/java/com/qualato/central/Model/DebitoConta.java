/*
 * Carries the bank-account debit details (bank, operation, branch and account) as a bean that Gson
 * maps by the keys shown; DadosPagamento in the payment-method change embeds it under the
 * DadosDebito key.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarOperacao.Operacao;

import java.io.Serializable;

public class DebitoConta implements Serializable {

    @SerializedName("Banco")
    private Banco banco;
    @SerializedName("Operacao")
    private Operacao operacao;
    /**
     * Agencia and Conta are kept as strings, so leading zeros or check characters pass through
     * unchanged; nothing here checks their format.
     */
    @SerializedName("Agencia")
    private String agencia;
    @SerializedName("Conta")
    private String conta;

    public Banco getBanco() {
        return banco;
    }

    public void setBanco(Banco banco) {
        this.banco = banco;
    }

    public Operacao getOperacao() {
        return operacao;
    }

    public void setOperacao(Operacao operacao) {
        this.operacao = operacao;
    }

    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public String getConta() {
        return conta;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }
}
