/*
 * Holds a due-day value read from the JSON key Dia; a missing key leaves dia at 0.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vencimento implements Serializable {

    @SerializedName("Dia")
    private int dia;

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }
}
