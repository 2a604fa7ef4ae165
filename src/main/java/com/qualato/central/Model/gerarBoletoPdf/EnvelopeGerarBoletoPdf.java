/*
 * Outermost body of the GerarBoletoPdf request: the one field is written under the
 * "GerarBoletoPdf" key.
 */
package com.qualato.central.Model.gerarBoletoPdf;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"GerarBoletoPdf": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeGerarBoletoPdf implements Serializable {

    @SerializedName("GerarBoletoPdf")
    private GerarBoletoPdf gerarBoletoPdf;

    public EnvelopeGerarBoletoPdf(GerarBoletoPdf gerarBoletoPdf) {
        this.gerarBoletoPdf = gerarBoletoPdf;
    }
}
