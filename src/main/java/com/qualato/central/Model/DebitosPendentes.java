/*
 * Holds one pending charge with its original and updated amounts, fine, interest, discount, card
 * options and offered instalment plans, and Gson maps it by the SerializedName keys. The class
 * only stores values: no getter derives one from another, so valorAtualizado is never computed
 * here from valor, valorMulta and valorJuros and must come from the JSON or a setter. It is
 * Serializable, so writing it through Java serialization fails if a ParcelasDisponiveis entry is
 * not Serializable.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;

import java.io.Serializable;
import java.util.List;

/**
 * A pending debt of the BuscarDebitosPendentes reply (filled by hand in EnviarBuscarDebitosPendentes).
 */
public class DebitosPendentes implements Serializable {

    /**
     * sequencia, nroBanco and atraso are primitives, so a key missing from the JSON leaves them at
     * 0, which cannot be told apart from a real zero.
     */
    @SerializedName("Sequencia")
    private int sequencia;
    @SerializedName("Cobranca")
    private String cobranca;
    @SerializedName("NroBanco")
    private int nroBanco;
    @SerializedName("BcoCobr")
    private String bcoCobr;
    @SerializedName("Vencimento")
    private String vencimento;
    /**
     * Money is held as double, so values are binary approximations; for example 0.1 + 0.2 is
     * 0.30000000000000004 in Java, and rounding is left to whoever formats them.
     */
    @SerializedName("Valor")
    private double valor;
    @SerializedName("Origem")
    private String origem;
    /**
     * The Permite* and AvisoPagto flags are kept as the raw strings from the JSON; this class
     * gives their values no meaning and does no parsing.
     */
    @SerializedName("PermiteLinhaDigitavel")
    private String permiteLinhaDigitavel;
    @SerializedName("AvisoPagto")
    private String avisoPagto;
    @SerializedName("PermiteAviso")
    private String permiteAviso;
    @SerializedName("ValorAtualizado")
    private double valorAtualizado;
    @SerializedName("Atraso")
    private int atraso;
    /**
     * descVenc and descVencTipo are set independently, and nothing here ties one to the other.
     */
    @SerializedName("DescVenc")
    private double descVenc;
    @SerializedName("DescVencTipo")
    private String descVencTipo;
    @SerializedName("OrigemDoc")
    private String origemDoc;
    @SerializedName("ValorMulta")
    private double valorMulta;
    @SerializedName("ValorJuros")
    private double valorJuros;
    @SerializedName("ValorDesconto")
    private double valorDesconto;
    @SerializedName("PermitePagamentoComCartao")
    private String permitePagamentoComCartao;
    /**
     * Both lists stay null, not empty, when the key is absent or no setter is called, so callers
     * must check for null before iterating; the setters store the given list reference itself.
     */
    @SerializedName("BandeirasDisponiveis")
    private List<String> bandeirasDisponiveis;
    @SerializedName("ParcelasDisponiveis")
    private List<ParcelasDisponiveis> parcelasDisponiveis;
    /**
     * situacao has no setter, so only Gson, which writes fields through reflection, can fill it;
     * an object built with the setters leaves it null.
     */
    @SerializedName("Situacao")
    private String situacao;

    public int getSequencia() {
        return sequencia;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    /**
     * cobranca, bcoCobr, atraso, descVenc, descVencTipo and origemDoc have setters but no getters,
     * so once set they are read only when the object is serialized.
     */
    public void setCobranca(String cobranca) {
        this.cobranca = cobranca;
    }

    public int getNroBanco() {
        return nroBanco;
    }

    public void setNroBanco(int nroBanco) {
        this.nroBanco = nroBanco;
    }

    public void setBcoCobr(String bcoCobr) {
        this.bcoCobr = bcoCobr;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public String getPermiteLinhaDigitavel() {
        return permiteLinhaDigitavel;
    }

    public void setPermiteLinhaDigitavel(String permiteLinhaDigitavel) {
        this.permiteLinhaDigitavel = permiteLinhaDigitavel;
    }

    public String getAvisoPagto() {
        return avisoPagto;
    }

    public void setAvisoPagto(String avisoPagto) {
        this.avisoPagto = avisoPagto;
    }

    public String getPermiteAviso() {
        return permiteAviso;
    }

    public void setPermiteAviso(String permiteAviso) {
        this.permiteAviso = permiteAviso;
    }

    public double getValorAtualizado() {
        return valorAtualizado;
    }

    public void setValorAtualizado(double valorAtualizado) {
        this.valorAtualizado = valorAtualizado;
    }

    public void setAtraso(int atraso) {
        this.atraso = atraso;
    }

    public void setDescVenc(double descVenc) {
        this.descVenc = descVenc;
    }

    public void setDescVencTipo(String descVencTipo) {
        this.descVencTipo = descVencTipo;
    }

    public void setOrigemDoc(String origemDoc) {
        this.origemDoc = origemDoc;
    }

    public double getValorMulta() {
        return valorMulta;
    }

    public void setValorMulta(double valorMulta) {
        this.valorMulta = valorMulta;
    }

    public double getValorJuros() {
        return valorJuros;
    }

    public void setValorJuros(double valorJuros) {
        this.valorJuros = valorJuros;
    }

    public double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getPermitePagamentoComCartao() {
        return permitePagamentoComCartao;
    }

    public void setPermitePagamentoComCartao(String permitePagamentoComCartao) {
        this.permitePagamentoComCartao = permitePagamentoComCartao;
    }

    public List<String> getBandeirasDisponiveis() {
        return bandeirasDisponiveis;
    }

    public void setBandeirasDisponiveis(List<String> bandeirasDisponiveis) {
        this.bandeirasDisponiveis = bandeirasDisponiveis;
    }

    public List<ParcelasDisponiveis> getParcelasDisponiveis() {
        return parcelasDisponiveis;
    }

    public void setParcelasDisponiveis(List<ParcelasDisponiveis> parcelasDisponiveis) {
        this.parcelasDisponiveis = parcelasDisponiveis;
    }

    public String getSituacao() {
        return situacao;
    }
}
