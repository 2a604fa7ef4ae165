/*
 * Wraps an AlterarEmailsBoleto request under its top-level key for Gson; with no getter, it is
 * only built and serialized.
 */
package com.qualato.central.Model.boletoEmail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"AlterarEmailsBoleto": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeAlterarEmailsBoleto implements Serializable {

    @SerializedName("AlterarEmailsBoleto")
    private AlterarEmailsBoleto alterarEmailsBoleto;

    public EnvelopeAlterarEmailsBoleto(AlterarEmailsBoleto alterarEmailsBoleto) {
        this.alterarEmailsBoleto = alterarEmailsBoleto;
    }
}
