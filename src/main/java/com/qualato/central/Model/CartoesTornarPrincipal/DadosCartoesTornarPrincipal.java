/*
 * Payload for making a card principal: the client code and the chosen card's long Id from
 * CartaoCliente.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCartoesTornarPrincipal implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Id")
    private long id;

    public DadosCartoesTornarPrincipal(int codigoCliente, long id) {
        this.codigoCliente = codigoCliente;
        this.id = id;
    }
}
