/*
 * Holds a mutable pair of an e-mail type and an address for the charge e-mail settings, mapped by
 * Gson to the keys Tipo and Email.
 */
package com.qualato.central.Model.boletoEmail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailBoleto implements Serializable {

    @SerializedName("Tipo")
    private String tipo;
    @SerializedName("Email")
    private String email;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
