/*
 * Outermost body of the Contato request: Gson writes the one field under the "Contato" key around
 * the authenticated element.
 */
package com.qualato.central.Model.contato;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"Contato": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeContato implements Serializable {

    @SerializedName("Contato")
    private Contato contato;

    public EnvelopeContato(Contato contato) {
        this.contato = contato;
    }
}
