/*
 * A contract offered for acceptance, mapped to "Numero", "Tipo" and "Conteudo". It has no getters,
 * so its fields are reached only through Gson or Java serialisation.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContratoAceite implements Serializable {

    @SerializedName("Numero")
    private String numero;
    @SerializedName("Tipo")
    private String tipo;
    @SerializedName("Conteudo")
    private String conteudo;

    public ContratoAceite(String numero, String tipo, String conteudo) {
        this.numero = numero;
        this.tipo = tipo;
        this.conteudo = conteudo;
    }
}
