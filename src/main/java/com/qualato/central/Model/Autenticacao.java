/*
 * Holds the credentials that each request wrapper in these files nests under "Autenticacao"; Gson
 * writes the two fields as "ChaveIntegracao" and "Usuario".
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Autenticacao implements Serializable {

    @SerializedName("ChaveIntegracao")
    private String chaveIntegracao;
    @SerializedName("Usuario")
    private String usuario;

    /**
     * The empty constructor lets a caller fill the fields one at a time through the setters.
     */
    public Autenticacao() {
    }

    public Autenticacao(String chaveIntegracao, String usuario) {
        this.chaveIntegracao = chaveIntegracao;
        this.usuario = usuario;
    }

    public void setChaveIntegracao(String chaveIntegracao) {
        this.chaveIntegracao = chaveIntegracao;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
