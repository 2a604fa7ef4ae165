/*
 * Dados payload of the ListarBancos request; its one field, the int customer code, is sent as
 * CodigoCliente.
 */
package com.qualato.central.Model.listarBancos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosListarBancos implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosListarBancos(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
