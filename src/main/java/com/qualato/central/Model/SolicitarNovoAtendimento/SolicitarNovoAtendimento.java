/*
 * Pairs Autenticacao with the new service-request details (DadosAtendimento of this package) to
 * form the request body; the constructor fixes both and there are no getters.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class SolicitarNovoAtendimento implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosAtendimento dados;

    public SolicitarNovoAtendimento(Autenticacao autenticacao, DadosAtendimento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
