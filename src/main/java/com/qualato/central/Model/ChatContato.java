/*
 * One chat contact, an int id and a name, mapped to "Id" and "Nome" and fixed at construction.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatContato implements Serializable {

    @SerializedName("Id")
    private int id;
    @SerializedName("Nome")
    private String nome;

    public ChatContato(int id, String nome) {
        this.id = id;
        this.nome = nome;
    }

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Returns only the name, so a list or spinner of contacts shows names while getId gives the
     * chosen contact's id.
     */
    @Override
    public String toString() {
        return nome;
    }
}
