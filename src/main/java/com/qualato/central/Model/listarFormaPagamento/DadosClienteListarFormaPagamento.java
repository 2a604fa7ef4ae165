/*
 * Dados payload of the ListarFormaPagamento request; its one field, the int customer code, is sent
 * as CodigoCliente.
 */
package com.qualato.central.Model.listarFormaPagamento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosClienteListarFormaPagamento implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosClienteListarFormaPagamento(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
