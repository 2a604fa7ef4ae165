/*
 * Outermost object of the card-confirmation request; its one field gives the JSON its top-level
 * "CartoesConfirmar" key.
 */
package com.qualato.central.Model.CartoesConfirmar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CartoesConfirmar": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeCartoesConfirmar implements Serializable {

    @SerializedName("CartoesConfirmar")
    private CartoesConfirmar cartoesConfirmar;

    public EnvelopeCartoesConfirmar(CartoesConfirmar cartoesConfirmar) {
        this.cartoesConfirmar = cartoesConfirmar;
    }
}
