/*
 * Holds an immutable payment notice for one charge: its sequence, origin, due date, amount,
 * payment date and an attached file with its name, all set by the constructor and written by Gson.
 */
package com.qualato.central.Model.avisoPagamento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvisoPagamento implements Serializable {

    /**
     * Sequencia is a long here but an int in DebitosPendentes, so a value taken from there widens
     * without loss.
     */
    @SerializedName("Sequencia")
    private long sequencia;
    @SerializedName("Origem")
    private String origem;
    @SerializedName("Vencimento")
    private String vencimento;
    @SerializedName("Valor")
    private double valor;
    @SerializedName("DataPagamento")
    private String dataPagamento;
    @SerializedName("NomeArquivo")
    private String nomeArquivo;
    @SerializedName("Arquivo")
    private String arquivo;

    public AvisoPagamento(long sequencia, String origem, String vencimento, double valor, String dataPagamento, String nomeArquivo, String arquivo) {
        this.sequencia = sequencia;
        this.origem = origem;
        this.vencimento = vencimento;
        this.valor = valor;
        this.dataPagamento = dataPagamento;
        this.nomeArquivo = nomeArquivo;
        this.arquivo = arquivo;
    }
}
