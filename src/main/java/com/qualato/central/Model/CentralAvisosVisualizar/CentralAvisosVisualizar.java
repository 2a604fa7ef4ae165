/*
 * Middle layer of the request that marks a notice as viewed: the credentials go under
 * "Autenticacao" and the client and notice ids under "Dados".
 */
package com.qualato.central.Model.CentralAvisosVisualizar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CentralAvisosVisualizar implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosClienteVisualizar dados;

    public CentralAvisosVisualizar(Autenticacao autenticacao, DadosClienteVisualizar dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
