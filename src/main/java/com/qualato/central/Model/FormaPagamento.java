/*
 * Holds a payment-method option as a code plus a display text, read and written by Gson under the
 * keys Codigo and Descricao.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * codigo: "B", "R", "S" (boleto), "C" (card), "D" (debit).
 */
public class FormaPagamento implements Serializable {

    /**
     * codigo is a plain string; nothing here limits it to the listed letters.
     */
    @SerializedName("Codigo")
    private String codigo;
    @SerializedName("Descricao")
    private String descricao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
