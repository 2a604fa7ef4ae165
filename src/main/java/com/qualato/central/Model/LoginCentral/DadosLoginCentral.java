/*
 * Holds an immutable pair of user name and password, sent as the Dados part of the LoginCentral
 * request; the constructor sets both and there are no setters.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosLoginCentral implements Serializable {

    @SerializedName("Usuario")
    private String usuario;
    @SerializedName("Senha")
    private String senha;

    public DadosLoginCentral(String usuario, String senha) {
        this.usuario = usuario;
        this.senha = senha;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getSenha() {
        return senha;
    }
}
