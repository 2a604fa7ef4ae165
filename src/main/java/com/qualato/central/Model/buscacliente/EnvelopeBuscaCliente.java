/*
 * Wraps a BuscaClienteElementoJson under the BuscaCliente key, giving the shape below; with no
 * getter, it is only serialized.
 */
package com.qualato.central.Model.buscacliente;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"BuscaCliente": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeBuscaCliente implements Serializable {

    @SerializedName("BuscaCliente")
    private BuscaClienteElementoJson buscaCliente;

    public EnvelopeBuscaCliente(BuscaClienteElementoJson buscaCliente) {
        this.buscaCliente = buscaCliente;
    }
}
