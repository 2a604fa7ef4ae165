/*
 * Dados payload of the GerarBoletoPdf request; it carries only the long Sequencia.
 */
package com.qualato.central.Model.gerarBoletoPdf;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosGerarBoletoPdf implements Serializable {

    @SerializedName("Sequencia")
    private long sequencia;

    public DadosGerarBoletoPdf(long sequencia) {
        this.sequencia = sequencia;
    }
}
