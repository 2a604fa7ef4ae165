/*
 * One bank entry with an int Codigo and a Descricao string, mapped by Gson from those keys; unlike
 * the request classes here it has getters and setters and no constructor arguments.
 */
package com.qualato.central.Model.listarBancos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banco implements Serializable {

    @SerializedName("Codigo")
    private int codigo;
    @SerializedName("Descricao")
    private String descricao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
