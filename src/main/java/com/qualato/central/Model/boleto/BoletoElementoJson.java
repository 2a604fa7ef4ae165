/*
 * Pairs Autenticacao with the charge sequence and e-mail to form the body of the EnviarBoleto
 * request; the constructor fixes both.
 */
package com.qualato.central.Model.boleto;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class BoletoElementoJson implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosBoleto dados;

    public BoletoElementoJson(Autenticacao autenticacao, DadosBoleto dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
