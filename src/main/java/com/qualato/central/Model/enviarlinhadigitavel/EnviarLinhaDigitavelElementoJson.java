/*
 * Request element for EnviarLinhaDigitavel: an Autenticacao and a DadosEnviarLinhaDigitavel
 * written as "Autenticacao" and "Dados"; EnvelopeEnviarLinhaDigitavel places it under its
 * top-level key.
 */
package com.qualato.central.Model.enviarlinhadigitavel;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class EnviarLinhaDigitavelElementoJson implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosEnviarLinhaDigitavel dados;

    public EnviarLinhaDigitavelElementoJson(Autenticacao autenticacao, DadosEnviarLinhaDigitavel dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
