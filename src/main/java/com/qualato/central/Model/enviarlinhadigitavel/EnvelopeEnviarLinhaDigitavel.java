/*
 * Outermost body of the EnviarLinhaDigitavel request: the one field is written under that key,
 * wrapping the element that carries Autenticacao and Dados.
 */
package com.qualato.central.Model.enviarlinhadigitavel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"EnviarLinhaDigitavel": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeEnviarLinhaDigitavel implements Serializable {

    @SerializedName("EnviarLinhaDigitavel")
    private EnviarLinhaDigitavelElementoJson enviarLinhaDigitavel;

    public EnvelopeEnviarLinhaDigitavel(EnviarLinhaDigitavelElementoJson enviarLinhaDigitavel) {
        this.enviarLinhaDigitavel = enviarLinhaDigitavel;
    }
}
