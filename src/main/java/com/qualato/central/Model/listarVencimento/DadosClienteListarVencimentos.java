/*
 * Dados payload of the DiasVencimentoListar request; its one field, the int customer code, is sent
 * as CodigoCliente.
 */
package com.qualato.central.Model.listarVencimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosClienteListarVencimentos implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosClienteListarVencimentos(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
