/*
 * Pairs Autenticacao with the customer's new contact data to form the body of the
 * AlteracaoDadosCadastrais request; the constructor sets both fields once.
 */
package com.qualato.central.Model.alterarDadosCadastrais;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class AlteracaoDadosCadastrais implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosDocumentosCliente dados;

    public AlteracaoDadosCadastrais(Autenticacao autenticacao, DadosDocumentosCliente dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
