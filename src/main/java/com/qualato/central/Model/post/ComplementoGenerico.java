/*
 * Stores a complement's code and name; the two subclasses add nothing, so both replies map the
 * same CodigoComplemento and NomeComplemento keys.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of the chat and the load-fields complements. Spinners show toString().
 */
public abstract class ComplementoGenerico implements Serializable {

    @SerializedName("CodigoComplemento")
    private String codigoComplemento;
    @SerializedName("NomeComplemento")
    private String nomeComplemento;

    public String getCodigoComplemento() {
        return codigoComplemento;
    }

    public String getNomeComplemento() {
        return nomeComplemento;
    }

    /**
     * Returns the name alone, so a null NomeComplemento makes toString return null.
     */
    @Override
    public String toString() {
        return nomeComplemento;
    }
}
