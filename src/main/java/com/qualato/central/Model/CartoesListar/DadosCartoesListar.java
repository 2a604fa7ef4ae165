/*
 * Payload of the card-list request, filled through its setter. Without that call the client code
 * stays 0 and is sent as 0.
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCartoesListar implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
