/*
 * One topic with a code and a description; toString returns the description, so a spinner shows
 * DescricaoTopico while the code is what gets sent.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Topico implements Serializable {

    // A numeric string: the request sends Integer.parseInt of it.
    @SerializedName("CodigoTopico")
    private String codigoTopico;
    @SerializedName("DescricaoTopico")
    private String descricaoTopico;

    public String getCodigoTopico() {
        return codigoTopico;
    }

    public String getDescricaoTopico() {
        return descricaoTopico;
    }

    @Override
    public String toString() {
        return descricaoTopico;
    }
}
