/*
 * Holds an immutable customer registration record with the code, login, password, address, phones
 * and e-mail, written by Gson under the keys shown and fixed by the constructor.
 */
package com.qualato.central.Model.cadastrocliente;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCliente implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Usuario")
    private String usuario;
    /**
     * Numero and CEP are strings, so dashes or letters pass through exactly as typed.
     */
    @SerializedName("Senha")
    private String senha;
    @SerializedName("CEP")
    private String cep;
    @SerializedName("Bairro")
    private String bairro;
    @SerializedName("Endereco")
    private String endereco;
    @SerializedName("Numero")
    private String numero;
    @SerializedName("Complemento")
    private String complemento;
    @SerializedName("TelComercial")
    private String telComercial;
    @SerializedName("TelResidencial")
    private String telResidencial;
    @SerializedName("TelCelular")
    private String telCelular;
    @SerializedName("Email")
    private String email;

    /**
     * The eleven arguments after codigoCliente are all strings, so a swapped pair such as
     * telComercial and telResidencial compiles silently; the order here is commercial then
     * residential, the reverse of DadosDocumentosCliente.
     */
    public DadosCliente(int codigoCliente, String usuario, String senha, String cep, String bairro, String endereco, String numero, String complemento, String telComercial, String telResidencial, String telCelular, String email) {
        this.codigoCliente = codigoCliente;
        this.usuario = usuario;
        this.senha = senha;
        this.cep = cep;
        this.bairro = bairro;
        this.endereco = endereco;
        this.numero = numero;
        this.complemento = complemento;
        this.telComercial = telComercial;
        this.telResidencial = telResidencial;
        this.telCelular = telCelular;
        this.email = email;
    }
}
