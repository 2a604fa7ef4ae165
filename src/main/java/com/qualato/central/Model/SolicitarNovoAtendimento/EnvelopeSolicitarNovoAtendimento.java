/*
 * Wraps a SolicitarNovoAtendimento request under its top-level key so that Gson writes the
 * envelope shape below; with no getter, the object is write-only once built.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"SolicitarNovoAtendimento": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeSolicitarNovoAtendimento implements Serializable {

    @SerializedName("SolicitarNovoAtendimento")
    private SolicitarNovoAtendimento solicitarNovoAtendimento;

    public EnvelopeSolicitarNovoAtendimento(SolicitarNovoAtendimento solicitarNovoAtendimento) {
        this.solicitarNovoAtendimento = solicitarNovoAtendimento;
    }
}
