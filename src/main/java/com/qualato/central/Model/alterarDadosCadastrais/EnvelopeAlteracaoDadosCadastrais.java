/*
 * Wraps an AlteracaoDadosCadastrais request under its top-level key;
 * AlteracaoDadosCadastraisCallback passes this envelope to the API service call.
 */
package com.qualato.central.Model.alterarDadosCadastrais;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"AlteracaoDadosCadastrais": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeAlteracaoDadosCadastrais implements Serializable {

    @SerializedName("AlteracaoDadosCadastrais")
    private AlteracaoDadosCadastrais alteracaoDadosCadastrais;

    public EnvelopeAlteracaoDadosCadastrais(AlteracaoDadosCadastrais alteracaoDadosCadastrais) {
        this.alteracaoDadosCadastrais = alteracaoDadosCadastrais;
    }
}
