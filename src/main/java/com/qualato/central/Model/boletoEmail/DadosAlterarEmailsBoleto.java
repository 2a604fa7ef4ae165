/*
 * Holds the customer code plus the chosen e-mail types as one string under TiposEmailBoleto; this
 * class does not split, join or check that string.
 */
package com.qualato.central.Model.boletoEmail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosAlterarEmailsBoleto implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("TiposEmailBoleto")
    private String tiposEmailBoleto;

    public DadosAlterarEmailsBoleto(int codigoCliente, String tiposEmailBoleto) {
        this.codigoCliente = codigoCliente;
        this.tiposEmailBoleto = tiposEmailBoleto;
    }
}
