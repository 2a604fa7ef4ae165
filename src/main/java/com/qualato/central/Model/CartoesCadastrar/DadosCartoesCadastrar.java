/*
 * Card data for the registration request. It is built empty and filled through one setter per
 * field, then placed in CartoesCadastrar. It has no getters, so its values leave only through
 * serialisation.
 */
package com.qualato.central.Model.CartoesCadastrar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCartoesCadastrar implements Serializable {

    /**
     * A primitive int: if setCodigoCliente is never called, the client code stays 0 and 0 is what
     * gets sent.
     */
    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("CartaoNumero")
    private String cartaoNumero;
    @SerializedName("CartaoBandeira")
    private String cartaoBandeira;
    /**
     * A primitive boolean, so an instance whose setter is never called sends false. The String
     * fields left unset stay null.
     */
    @SerializedName("CartaoPrincipal")
    private boolean cartaoPrincipal;
    @SerializedName("PortadorNome")
    private String portadorNome;
    @SerializedName("CartaoCVV")
    private String cartaoCVV;
    @SerializedName("CartaoVencimento")
    private String cartaoVencimento;
    @SerializedName("CartaoTipo")
    private String cartaoTipo;

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public void setCartaoNumero(String cartaoNumero) {
        this.cartaoNumero = cartaoNumero;
    }

    public void setCartaoBandeira(String cartaoBandeira) {
        this.cartaoBandeira = cartaoBandeira;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }

    public void setPortadorNome(String portadorNome) {
        this.portadorNome = portadorNome;
    }

    public void setCartaoCVV(String cartaoCVV) {
        this.cartaoCVV = cartaoCVV;
    }

    public void setCartaoVencimento(String cartaoVencimento) {
        this.cartaoVencimento = cartaoVencimento;
    }

    public void setCartaoTipo(String cartaoTipo) {
        this.cartaoTipo = cartaoTipo;
    }
}
