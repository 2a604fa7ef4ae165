/*
 * Wraps an AlterarFormaPagamento request under its top-level key for Gson; it has no getter, so it
 * is only built and serialized.
 */
package com.qualato.central.Model.alterarFormaPagamento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"AlterarFormaPagamento": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeAlterarFormaPagamento implements Serializable {

    @SerializedName("AlterarFormaPagamento")
    private AlterarFormaPagamento alterarFormaPagamento;

    public EnvelopeAlterarFormaPagamento(AlterarFormaPagamento alterarFormaPagamento) {
        this.alterarFormaPagamento = alterarFormaPagamento;
    }
}
