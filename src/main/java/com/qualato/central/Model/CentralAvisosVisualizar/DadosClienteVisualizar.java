package com.qualato.central.Model.CentralAvisosVisualizar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Payload for viewing a notice: the client code and the notice id. Both are int, unlike the long
 * card ids used elsewhere.
 */
public class DadosClienteVisualizar implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("IdNota")
    private int idNota;

    public DadosClienteVisualizar(int codigoCliente, int idNota) {
        this.codigoCliente = codigoCliente;
        this.idNota = idNota;
    }
}
