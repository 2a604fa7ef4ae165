/*
 * Middle layer of the notices-list request: the credentials go under "Autenticacao" and the
 * client-code payload under "Dados".
 */
package com.qualato.central.Model.CentralAvisosListar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CentralAvisosListar implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("Dados")
    private DadosCliente dados;

    public CentralAvisosListar(Autenticacao autenticacao, DadosCliente dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
