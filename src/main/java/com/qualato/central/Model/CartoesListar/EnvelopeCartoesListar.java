/*
 * Outermost object of the card-list request. It is filled by its setter instead of a constructor,
 * and the field is null until that call.
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CartoesListar": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeCartoesListar implements Serializable {

    @SerializedName("CartoesListar")
    private CartoesListar cartoesListar;

    public void setCartoesListar(CartoesListar cartoesListar) {
        this.cartoesListar = cartoesListar;
    }
}
