/*
 * Builds the AvisoPagamento request in one step from Autenticacao and the notice, creating the
 * inner body itself rather than taking a separate body object.
 */
package com.qualato.central.Model.avisoPagamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

/**
 * JSON: {"AvisoPagamento": {"Autenticacao": {...}, "Dados": {...}}}, like every other operation.
 */
public class EnvelopeAvisoPagamento implements Serializable {

    @SerializedName("AvisoPagamento")
    private Operacao avisoPagamento;

    public EnvelopeAvisoPagamento(Autenticacao autenticacao, AvisoPagamento dados) {
        this.avisoPagamento = new Operacao(autenticacao, dados);
    }

    /**
     * This private nested Operacao is unrelated to the listarOperacao model of the same name;
     * because it is private, callers can neither create nor reach it.
     */
    private static class Operacao implements Serializable {

        @SerializedName("Autenticacao")
        private Autenticacao autenticacao;
        @SerializedName("Dados")
        private AvisoPagamento dados;

        Operacao(Autenticacao autenticacao, AvisoPagamento dados) {
            this.autenticacao = autenticacao;
            this.dados = dados;
        }
    }
}
