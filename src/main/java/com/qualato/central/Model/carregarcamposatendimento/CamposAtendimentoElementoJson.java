/*
 * Pairs an Autenticacao with a DadosAtendimento, which Gson writes as the "Autenticacao" and
 * "Dados" members of a CarregarCamposAtendimento request; EnvelopeCamposAtendimento nests this one
 * level down.
 */
package com.qualato.central.Model.carregarcamposatendimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CamposAtendimentoElementoJson implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosAtendimento dados;

    public CamposAtendimentoElementoJson(Autenticacao autenticacao, DadosAtendimento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
