/*
 * Holds one credit-card payment as a plain serializable bean. Gson maps each field to and from the
 * JSON key in its SerializedName annotation, so the annotation strings, not the field names, fix
 * the wire format and must match the server. Every field has a plain getter and setter that store
 * the value as given, with no check or conversion, so any range or format rule has to be kept by
 * the calling code.
 */
package com.qualato.central.Model.PagamentoCartaoCredito;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosPagamento implements Serializable {


    @SerializedName("Sequencia")
    private long sequencia;
    @SerializedName("CodigoCliente")
    private int codigoCliente;
    /**
     * The CVV is kept as a String, so leading zeros survive. A code such as 012 would lose its
     * zero if it were held as a number.
     */
    @SerializedName("CartaoCVV")
    private String cartaoCVV;
    @SerializedName("CartaoPrincipal")
    private boolean cartaoPrincipal;
    @SerializedName("Parcelas")
    private int parcelas;
    /**
     * This is the only key here that begins in lower case. Gson matches key names exactly, so the
     * server must send it spelled this way or the field stays 0.
     */
    @SerializedName("idCartao")
    private long idCartao;
    /**
     * The card number travels as a JSON number in a long. A long holds at most 19 digits, and a
     * leading zero cannot be kept.
     */
    @SerializedName("NumeroCartao")
    private long numeroCartao;
    @SerializedName("Vencimento")
    private String vencimento;
    @SerializedName("Bandeira")
    private String bandeira;
    @SerializedName("TipoCartao")
    private String tipoCartao;
    @SerializedName("Portador")
    private String portador;
    @SerializedName("Observacoes")
    private String observacoes;

    /**
     * The boolean getter uses the "is" prefix. Gson reads and writes the field itself, so the key
     * stays "CartaoPrincipal" whatever the accessor is called.
     */
    public boolean isCartaoPrincipal() {
        return cartaoPrincipal;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }

    public long getSequencia() {
        return sequencia;
    }

    public void setSequencia(long sequencia) {
        this.sequencia = sequencia;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public int getParcelas() {
        return parcelas;
    }

    public void setParcelas(int parcelas) {
        this.parcelas = parcelas;
    }

    public long getIdCartao() {
        return idCartao;
    }

    public void setIdCartao(long idCartao) {
        this.idCartao = idCartao;
    }

    public long getNumeroCartao() {
        return numeroCartao;
    }

    public void setNumeroCartao(long numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public String getTipoCartao() {
        return tipoCartao;
    }

    public void setTipoCartao(String tipoCartao) {
        this.tipoCartao = tipoCartao;
    }

    public String getPortador() {
        return portador;
    }

    public void setPortador(String portador) {
        this.portador = portador;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public String getCartaoCVV() {
        return cartaoCVV;
    }

    public void setCartaoCVV(String cartaoCVV) {
        this.cartaoCVV = cartaoCVV;
    }

}
