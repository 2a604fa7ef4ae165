/*
 * Contact fields for the registration request: the client code, a name, a complement code, a type,
 * three phone numbers and an e-mail, each under its capitalised JSON key.
 */
package com.qualato.central.Model.CadastrarContato;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosContato implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Nome")
    private String nome;
    @SerializedName("CodigoComplemento")
    private String codigoComplemento;
    @SerializedName("Tipo")
    private String tipo;
    @SerializedName("Telefone1")
    private String telefone1;
    @SerializedName("Telefone2")
    private String telefone2;
    @SerializedName("Telefone3")
    private String telefone3;
    @SerializedName("Email")
    private String email;

    /**
     * Takes eight positional arguments, seven of them Strings, so only their order decides which
     * value lands in Nome, Tipo or each Telefone key. A swap compiles without warning.
     */
    public DadosContato(int codigoCliente, String nome, String codigoComplemento, String tipo, String telefone1, String telefone2, String telefone3, String email) {
        this.codigoCliente = codigoCliente;
        this.nome = nome;
        this.codigoComplemento = codigoComplemento;
        this.tipo = tipo;
        this.telefone1 = telefone1;
        this.telefone2 = telefone2;
        this.telefone3 = telefone3;
        this.email = email;
    }
}
