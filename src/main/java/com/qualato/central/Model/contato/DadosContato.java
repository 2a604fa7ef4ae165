/*
 * Dados payload of the Contato request; its one field, the int customer code, is sent as
 * CodigoCliente.
 */
package com.qualato.central.Model.contato;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosContato implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosContato(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
