/*
 * One instalment option: a label and a count, mapped to "Descricao" and "QuantidadeParcelas". A
 * reply without the count leaves it at 0.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParcelasDisponiveis implements Serializable {

    @SerializedName("Descricao")
    private String descricao;
    @SerializedName("QuantidadeParcelas")
    private int quantidadeParcelas;

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getQuantidadeParcelas() {
        return quantidadeParcelas;
    }

    public void setQuantidadeParcelas(int quantidadeParcelas) {
        this.quantidadeParcelas = quantidadeParcelas;
    }

    /**
     * Returns only the label, so an ArrayAdapter showing these options displays descricao; a null
     * label gives null.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
