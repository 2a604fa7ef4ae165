/*
 * Outermost object of the notice-view request. Its one field supplies the top-level
 * "CentralAvisosVisualizar" key, giving the nested shape shown below.
 */
package com.qualato.central.Model.CentralAvisosVisualizar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CentralAvisosVisualizar": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvCentralAvisosVisualizar implements Serializable {

    @SerializedName("CentralAvisosVisualizar")
    private CentralAvisosVisualizar centralAvisosVisualizar;

    public EnvCentralAvisosVisualizar(CentralAvisosVisualizar centralAvisosVisualizar) {
        this.centralAvisosVisualizar = centralAvisosVisualizar;
    }
}
