/*
 * Pairs Autenticacao with the customer code and the chosen e-mail types to form the body of the
 * AlterarEmailsBoleto request; the constructor sets both once.
 */
package com.qualato.central.Model.boletoEmail;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class AlterarEmailsBoleto implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosAlterarEmailsBoleto dados;

    public AlterarEmailsBoleto(Autenticacao autenticacao, DadosAlterarEmailsBoleto dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
