/*
 * Outermost object of the card-deletion request; its single field supplies the top-level
 * "CartoesExcluir" key.
 */
package com.qualato.central.Model.CartoesExcluir;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CartoesExcluir": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeCartoesExcluir implements Serializable {

    @SerializedName("CartoesExcluir")
    private CartoesExcluir cartoesExcluir;

    public EnvelopeCartoesExcluir(CartoesExcluir cartoesExcluir) {
        this.cartoesExcluir = cartoesExcluir;
    }
}
