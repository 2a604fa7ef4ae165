/*
 * Outermost object of the notices-list request; its single field supplies the top-level
 * "CentralAvisosListar" key.
 */
package com.qualato.central.Model.CentralAvisosListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CentralAvisosListar": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvCentralAvisosListar implements Serializable {

    @SerializedName("CentralAvisosListar")
    private CentralAvisosListar centralAvisosListar;

    public EnvCentralAvisosListar(CentralAvisosListar centralAvisosListar) {
        this.centralAvisosListar = centralAvisosListar;
    }
}
