/*
 * Outermost object of the pending-debts request. Its one field supplies the top-level key, so
 * serialising an instance gives the nested shape in the comment below.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"BuscarDebitosPendentes": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeBuscarDebitosPendentes implements Serializable {

    @SerializedName("BuscarDebitosPendentes")
    private BuscarDebitosPendentes buscarDebitosPendentes;

    public EnvelopeBuscarDebitosPendentes(BuscarDebitosPendentes buscarDebitosPendentes) {
        this.buscarDebitosPendentes = buscarDebitosPendentes;
    }
}
