/*
 * Payload of the pending-debts request: only the client code, written as a JSON number, for
 * example {"CodigoCliente": 123}.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosBuscarDebitosPendentes implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosBuscarDebitosPendentes(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
