/*
 * Outermost body of the ListarFormaPagamento request: the one field is written under the
 * "ListarFormaPagamento" key around the authenticated element.
 */
package com.qualato.central.Model.listarFormaPagamento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"ListarFormaPagamento": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeListarFormaPagamento implements Serializable {

    @SerializedName("ListarFormaPagamento")
    private ListarFormaPagamento listarFormaPagamento;

    public EnvelopeListarFormaPagamento(ListarFormaPagamento listarFormaPagamento) {
        this.listarFormaPagamento = listarFormaPagamento;
    }
}
