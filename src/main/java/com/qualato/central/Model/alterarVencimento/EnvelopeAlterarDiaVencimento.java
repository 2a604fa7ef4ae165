/*
 * Wraps an AlterarDiaVencimento request under its top-level key so that Gson writes the shape
 * below.
 */
package com.qualato.central.Model.alterarVencimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"AlterarDiaVencimento": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeAlterarDiaVencimento implements Serializable {

    @SerializedName("AlterarDiaVencimento")
    private AlterarDiaVencimento alterarDiaVencimento;

    public EnvelopeAlterarDiaVencimento(AlterarDiaVencimento alterarDiaVencimento) {
        this.alterarDiaVencimento = alterarDiaVencimento;
    }
}
