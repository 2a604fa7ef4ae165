/*
 * Wraps a CadastroClienteElementoJson under the CadastroCliente key, giving the shape below; with
 * no getter, it is only built and serialized.
 */
package com.qualato.central.Model.cadastrocliente;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CadastroCliente": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeCadastroCliente implements Serializable {

    @SerializedName("CadastroCliente")
    private CadastroClienteElementoJson cadastroCliente;

    public EnvelopeCadastroCliente(CadastroClienteElementoJson cadastroCliente) {
        this.cadastroCliente = cadastroCliente;
    }
}
