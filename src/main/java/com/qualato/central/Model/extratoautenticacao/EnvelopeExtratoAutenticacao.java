/*
 * Outermost body of the ExtratoAutenticacao request: the one field is written under that key,
 * wrapping the element with Autenticacao and Dados.
 */
package com.qualato.central.Model.extratoautenticacao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"ExtratoAutenticacao": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeExtratoAutenticacao implements Serializable {

    @SerializedName("ExtratoAutenticacao")
    private ExtratoAutenticacaoElementoJson extratoAutenticacao;

    public EnvelopeExtratoAutenticacao(ExtratoAutenticacaoElementoJson extratoAutenticacao) {
        this.extratoAutenticacao = extratoAutenticacao;
    }
}
