/*
 * Request element for ExtratoAutenticacao: an Autenticacao and a DadosExtratoAutenticacao written
 * as "Autenticacao" and "Dados"; EnvelopeExtratoAutenticacao nests it under its top-level key.
 */
package com.qualato.central.Model.extratoautenticacao;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class ExtratoAutenticacaoElementoJson implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosExtratoAutenticacao dados;

    public ExtratoAutenticacaoElementoJson(Autenticacao autenticacao, DadosExtratoAutenticacao dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
