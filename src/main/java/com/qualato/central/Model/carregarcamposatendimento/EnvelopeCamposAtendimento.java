/*
 * Outermost request body: Gson writes the single field under the CarregarCamposAtendimento key, so
 * the authenticated element with its Dados becomes the value of that one top-level member.
 */
package com.qualato.central.Model.carregarcamposatendimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CarregarCamposAtendimento": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeCamposAtendimento implements Serializable {

    @SerializedName("CarregarCamposAtendimento")
    private CamposAtendimentoElementoJson carregarCamposAtendimento;

    public EnvelopeCamposAtendimento(CamposAtendimentoElementoJson carregarCamposAtendimento) {
        this.carregarCamposAtendimento = carregarCamposAtendimento;
    }
}
