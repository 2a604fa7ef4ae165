/*
 * Holds one Codigo string; Gson can use the implicit no-arg constructor, so the initial value
 * stays when a reply omits the key, while setCodigo may still store null.
 */
package com.qualato.central.Model.listarOperacao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Operacao implements Serializable {

    // Callers test getCodigo().isEmpty() without a null check.
    @SerializedName("Codigo")
    private String codigo = "";

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
