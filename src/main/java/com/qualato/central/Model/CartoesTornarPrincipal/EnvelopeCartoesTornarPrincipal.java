/*
 * Outermost object of the make-principal request. Its one field supplies the top-level
 * "CartoesTornarPrincipal" key, giving the nested shape shown below.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CartoesTornarPrincipal": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeCartoesTornarPrincipal implements Serializable {

    @SerializedName("CartoesTornarPrincipal")
    private CartoesTornarPrincipal cartoesTornarPrincipal;

    public EnvelopeCartoesTornarPrincipal(CartoesTornarPrincipal cartoesTornarPrincipal) {
        this.cartoesTornarPrincipal = cartoesTornarPrincipal;
    }
}
