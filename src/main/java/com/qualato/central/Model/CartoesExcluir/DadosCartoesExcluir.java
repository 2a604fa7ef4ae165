/*
 * Payload of the card-deletion request: the client code and the card's long Id, as taken from
 * CartaoCliente.getId.
 */
package com.qualato.central.Model.CartoesExcluir;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCartoesExcluir implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Id")
    private long id;

    public DadosCartoesExcluir(int codigoCliente, long id) {
        this.codigoCliente = codigoCliente;
        this.id = id;
    }
}
