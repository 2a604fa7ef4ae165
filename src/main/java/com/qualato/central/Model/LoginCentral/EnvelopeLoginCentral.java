/*
 * Wraps a LoginCentral request under its single top-level key so that Gson produces the envelope
 * shape below; getLog returns the wrapped object.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"LoginCentral": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeLoginCentral implements Serializable {

    @SerializedName("LoginCentral")
    private LoginCentral log;

    public EnvelopeLoginCentral(LoginCentral log) {
        this.log = log;
    }

    public LoginCentral getLog() {
        return log;
    }
}
