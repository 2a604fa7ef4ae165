/*
 * Holds only the customer code to look up, set once by the constructor.
 */
package com.qualato.central.Model.buscacliente;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosBuscarCliente implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosBuscarCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
