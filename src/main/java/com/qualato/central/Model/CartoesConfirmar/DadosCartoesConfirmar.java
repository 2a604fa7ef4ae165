/*
 * Payload of the card-confirmation request: the client code as an int and the card's Id as a long,
 * the type CartaoCliente.getId returns.
 */
package com.qualato.central.Model.CartoesConfirmar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCartoesConfirmar implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Id")
    private long id;

    public DadosCartoesConfirmar(int codigoCliente, long id) {
        this.codigoCliente = codigoCliente;
        this.id = id;
    }
}
