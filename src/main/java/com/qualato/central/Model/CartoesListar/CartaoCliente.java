/*
 * One card from the card-list reply, mapped from capitalised JSON keys. Every field has a setter,
 * but the type and registration date have no getter, so other code can read only the remaining
 * seven. The id is the value that the confirm, delete and make-principal payloads send as "Id".
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartaoCliente implements Serializable {

    /**
     * A long, the same type as the Id field of those three payloads, so it passes straight into
     * their constructors without a cast.
     */
    @SerializedName("Id")
    private long id;
    /**
     * Read from "CartaoNumeroV", a different key from the "CartaoNumero" that the registration
     * payload writes.
     */
    @SerializedName("CartaoNumeroV")
    private String cartaoNumeroV;
    @SerializedName("CartaoBandeira")
    private String cartaoBandeira;
    /**
     * A primitive boolean: a reply without this key leaves false, so that card reads as not
     * principal.
     */
    @SerializedName("CartaoPrincipal")
    private boolean cartaoPrincipal;
    @SerializedName("CartaoSituacao")
    private String cartaoSituacao;
    @SerializedName("CartaoVencimento")
    private String cartaoVencimento;
    @SerializedName("CartaoTipo")
    private String cartaoTipo;
    @SerializedName("NomePortador")
    private String nomePortador;
    @SerializedName("DataCadastro")
    private String dataCadastro;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCartaoNumeroV() {
        return cartaoNumeroV;
    }

    public void setCartaoNumeroV(String cartaoNumeroV) {
        this.cartaoNumeroV = cartaoNumeroV;
    }

    public String getCartaoBandeira() {
        return cartaoBandeira;
    }

    public void setCartaoBandeira(String cartaoBandeira) {
        this.cartaoBandeira = cartaoBandeira;
    }

    public boolean isCartaoPrincipal() {
        return cartaoPrincipal;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }

    public String getCartaoSituacao() {
        return cartaoSituacao;
    }

    public void setCartaoSituacao(String cartaoSituacao) {
        this.cartaoSituacao = cartaoSituacao;
    }

    public String getCartaoVencimento() {
        return cartaoVencimento;
    }

    public void setCartaoVencimento(String cartaoVencimento) {
        this.cartaoVencimento = cartaoVencimento;
    }

    public void setCartaoTipo(String cartaoTipo) {
        this.cartaoTipo = cartaoTipo;
    }

    public String getNomePortador() {
        return nomePortador;
    }

    public void setNomePortador(String nomePortador) {
        this.nomePortador = nomePortador;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }
}
