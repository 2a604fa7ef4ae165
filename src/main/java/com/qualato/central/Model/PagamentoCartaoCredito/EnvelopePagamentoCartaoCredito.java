/*
 * Wraps a PagamentoCartaoCredito request under its top-level key for Gson; it has no getter, so it
 * is only built and written out, never read back.
 */
package com.qualato.central.Model.PagamentoCartaoCredito;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"PagamentoCartaoCredito": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopePagamentoCartaoCredito implements Serializable {

    @SerializedName("PagamentoCartaoCredito")
    private PagamentoCartaoCredito pagamentoCartaoCredito;

    public EnvelopePagamentoCartaoCredito(PagamentoCartaoCredito pagamentoCartaoCredito) {
        this.pagamentoCartaoCredito = pagamentoCartaoCredito;
    }
}
