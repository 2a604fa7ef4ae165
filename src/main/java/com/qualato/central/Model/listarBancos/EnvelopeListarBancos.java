/*
 * Outermost body of the ListarBancos request: the one field is written under the "ListarBancos"
 * key.
 */
package com.qualato.central.Model.listarBancos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"ListarBancos": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeListarBancos implements Serializable {

    @SerializedName("ListarBancos")
    private ListarBancos listarBancos;

    public EnvelopeListarBancos(ListarBancos listarBancos) {
        this.listarBancos = listarBancos;
    }
}
