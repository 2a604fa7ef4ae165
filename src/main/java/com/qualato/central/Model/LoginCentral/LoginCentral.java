/*
 * Pairs the shared Autenticacao block with the login credentials to form the body of the
 * LoginCentral request; only the credentials have a getter, so the Autenticacao value is written
 * to JSON but never read back here.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class LoginCentral implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosLoginCentral dados;

    public LoginCentral(Autenticacao autenticacao, DadosLoginCentral dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }

    public DadosLoginCentral getDados() {
        return dados;
    }
}
