/*
 * Request element for GerarBoletoPdf: an Autenticacao and a DadosGerarBoletoPdf written as
 * "Autenticacao" and "Dados", then wrapped by EnvelopeGerarBoletoPdf.
 */
package com.qualato.central.Model.gerarBoletoPdf;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class GerarBoletoPdf implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosGerarBoletoPdf dados;

    public GerarBoletoPdf(Autenticacao autenticacao, DadosGerarBoletoPdf dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
