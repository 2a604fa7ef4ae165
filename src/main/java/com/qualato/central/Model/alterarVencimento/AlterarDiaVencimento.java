/*
 * Pairs Autenticacao with the customer code and the new due day to form the body of the
 * AlterarDiaVencimento request; the constructor fixes both.
 */
package com.qualato.central.Model.alterarVencimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class AlterarDiaVencimento implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosClienteAlterarVencimento dados;

    public AlterarDiaVencimento(Autenticacao autenticacao, DadosClienteAlterarVencimento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
