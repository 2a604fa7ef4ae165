/*
 * Holds the customer code and the requested due day for a due-day change.
 */
package com.qualato.central.Model.alterarVencimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosClienteAlterarVencimento implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    /**
     * The Java field is named dia but its JSON key is DiaVencimento; no range check is made on it
     * here.
     */
    @SerializedName("DiaVencimento")
    private int dia;

    public DadosClienteAlterarVencimento(int codigoCliente, int dia) {
        this.codigoCliente = codigoCliente;
        this.dia = dia;
    }
}
