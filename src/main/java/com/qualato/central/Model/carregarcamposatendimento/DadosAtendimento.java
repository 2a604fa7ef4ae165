/*
 * Holds the "Dados" payload of the CarregarCamposAtendimento request: an int customer code and the
 * TipoAtend string, both copied as given and serialized under those keys.
 */
package com.qualato.central.Model.carregarcamposatendimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosAtendimento implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("TipoAtend")
    private String tipoAtend;

    public DadosAtendimento(int codigoCliente, String tipoAtend) {
        this.codigoCliente = codigoCliente;
        this.tipoAtend = tipoAtend;
    }
}
