/*
 * One contact read from a reply, with code and name strings; toString returns only the name, so an
 * adapter lists contacts by NomeContato.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contato implements Serializable {

    @SerializedName("CodigoContato")
    private String codigoContato;
    @SerializedName("NomeContato")
    private String nomeContato;

    public String getCodigoContato() {
        return codigoContato;
    }

    public String getNomeContato() {
        return nomeContato;
    }

    @Override
    public String toString() {
        return nomeContato;
    }
}
