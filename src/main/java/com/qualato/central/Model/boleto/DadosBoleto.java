/*
 * Identifies a charge by its sequence together with an e-mail address, both set once by the
 * constructor.
 */
package com.qualato.central.Model.boleto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosBoleto implements Serializable {

    @SerializedName("Sequencia")
    private long sequencia;
    @SerializedName("Email")
    private String email;

    public DadosBoleto(long sequencia, String email) {
        this.sequencia = sequencia;
        this.email = email;
    }
}
