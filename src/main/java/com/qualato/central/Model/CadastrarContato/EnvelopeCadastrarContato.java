/*
 * Outermost object of the contact-registration request; its single field supplies the top-level
 * "CadastrarContato" key shown below.
 */
package com.qualato.central.Model.CadastrarContato;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CadastrarContato": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeCadastrarContato implements Serializable {

    @SerializedName("CadastrarContato")
    private CadastrarContato cadastrarContato;

    public EnvelopeCadastrarContato(CadastrarContato cadastrarContato) {
        this.cadastrarContato = cadastrarContato;
    }
}
