/*
 * Request element for DiasVencimentoListar: an Autenticacao and a DadosClienteListarVencimentos
 * written as "Autenticacao" and "Dados", then wrapped by EnvelopeDiasVencimentoListar.
 */
package com.qualato.central.Model.listarVencimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class DiasVencimentoListar implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosClienteListarVencimentos dados;

    public DiasVencimentoListar(Autenticacao autenticacao, DadosClienteListarVencimentos dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
