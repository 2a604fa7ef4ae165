/*
 * Holds immutable contact data for one customer (an e-mail and three phone numbers, keyed by
 * codigoCliente), sent as Dados of the AlteracaoDadosCadastrais request.
 */
package com.qualato.central.Model.alterarDadosCadastrais;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosDocumentosCliente implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Email")
    private String email;
    @SerializedName("TelResidencial")
    private String telResidencial;
    @SerializedName("TelComercial")
    private String telComercial;
    @SerializedName("TelCelular")
    private String telCelular;

    /**
     * The argument order is email, residential, commercial, mobile; swapping the phone arguments
     * still compiles because all of them are strings.
     */
    public DadosDocumentosCliente(int codigoCliente, String email, String telResidencial, String telComercial, String telCelular) {
        this.codigoCliente = codigoCliente;
        this.email = email;
        this.telResidencial = telResidencial;
        this.telComercial = telComercial;
        this.telCelular = telCelular;
    }
}
