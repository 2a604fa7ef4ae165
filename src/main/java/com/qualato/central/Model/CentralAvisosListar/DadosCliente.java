/*
 * Payload of the notices-list request: only the client code, written as the number
 * "CodigoCliente".
 */
package com.qualato.central.Model.CentralAvisosListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCliente implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
