/*
 * Wraps a BoletoElementoJson under the EnviarBoleto key; that key differs from the class names, so
 * it comes only from SerializedName.
 */
package com.qualato.central.Model.boleto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"EnviarBoleto": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeBoleto implements Serializable {

    @SerializedName("EnviarBoleto")
    private BoletoElementoJson enviarBoleto;

    public EnvelopeBoleto(BoletoElementoJson enviarBoleto) {
        this.enviarBoleto = enviarBoleto;
    }
}
