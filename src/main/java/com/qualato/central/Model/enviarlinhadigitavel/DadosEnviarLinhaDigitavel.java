/*
 * Dados payload of the EnviarLinhaDigitavel request: a long Sequencia plus the Email, Sms and
 * EnviarSms strings, copied by the constructor and serialized under those names; EnviarSms is
 * text, not a boolean.
 */
package com.qualato.central.Model.enviarlinhadigitavel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosEnviarLinhaDigitavel implements Serializable {

    @SerializedName("Sequencia")
    private long sequencia;
    @SerializedName("Email")
    private String email;
    @SerializedName("Sms")
    private String sms;
    @SerializedName("EnviarSms")
    private String enviarSms;

    public DadosEnviarLinhaDigitavel(long sequencia, String email, String sms, String enviarSms) {
        this.sequencia = sequencia;
        this.email = email;
        this.sms = sms;
        this.enviarSms = enviarSms;
    }
}
