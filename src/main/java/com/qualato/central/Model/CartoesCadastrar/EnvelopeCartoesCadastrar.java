/*
 * Outermost object of the card-registration request. It is filled through its setter, not a
 * constructor, and the field stays null until that call.
 */
package com.qualato.central.Model.CartoesCadastrar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"CartoesCadastrar": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeCartoesCadastrar implements Serializable {

    @SerializedName("CartoesCadastrar")
    private CartoesCadastrar cartoesCadastrar;

    public void setCartoesCadastrar(CartoesCadastrar cartoesCadastrar) {
        this.cartoesCadastrar = cartoesCadastrar;
    }
}
