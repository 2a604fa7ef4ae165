/*
 * Fixed record of a client's registration data: the constructor sets all fourteen strings once,
 * and getters read them back. There are no setters, so changing a value means building a new
 * instance. The class has no Gson annotations, so no JSON key names are tied to these fields.
 */
package com.qualato.central.Model;

import java.io.Serializable;

/**
 * The client's registration record as stored by SQLiteHelper (one row of its client-data table).
 */
public class BuscarCadastroClientes implements Serializable {

    private String nome;
    /**
     * Stored as a String like every other field here, so the value need not be numeric and keeps
     * leading zeros and any punctuation.
     */
    private String cnpj_cnpf;
    private String rg_ie;
    private String cep;
    private String uf;
    private String cidade;
    private String bairro;
    private String endereco;
    private String numero;
    private String complemento;
    private String telComercial;
    private String telResidencial;
    private String telCelular;
    private String email;

    /**
     * Only the parameter order links the caller's values to the fields. All fourteen are Strings,
     * so swapping two arguments, such as cep and uf, still compiles and stores each value in the
     * other's field.
     */
    public BuscarCadastroClientes(String nome, String cnpj_cnpf, String rg_ie, String cep, String uf, String cidade,
                                  String bairro, String endereco, String numero, String complemento,
                                  String telComercial, String telResidencial, String telCelular, String email) {
        this.nome = nome;
        this.cnpj_cnpf = cnpj_cnpf;
        this.rg_ie = rg_ie;
        this.cep = cep;
        this.uf = uf;
        this.cidade = cidade;
        this.bairro = bairro;
        this.endereco = endereco;
        this.numero = numero;
        this.complemento = complemento;
        this.telComercial = telComercial;
        this.telResidencial = telResidencial;
        this.telCelular = telCelular;
        this.email = email;
    }

    /**
     * All getters return the stored reference as is; a value passed as null comes back null.
     */
    public String getNome() {
        return nome;
    }

    public String getCnpj_cnpf() {
        return cnpj_cnpf;
    }

    public String getRg_ie() {
        return rg_ie;
    }

    public String getCep() {
        return cep;
    }

    public String getUf() {
        return uf;
    }

    public String getCidade() {
        return cidade;
    }

    public String getBairro() {
        return bairro;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getTelComercial() {
        return telComercial;
    }

    public String getTelResidencial() {
        return telResidencial;
    }

    public String getTelCelular() {
        return telCelular;
    }

    public String getEmail() {
        return email;
    }
}
