/*
 * Holds an immutable notice with an id, a title, a date and a read flag, built by Gson from the
 * reply or by the constructor; there are no setters, so marking a notice read means creating a new
 * instance.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notice of the CentralAvisosListar reply.
 */
public class Notification implements Serializable {

    @SerializedName("Id")
    private int id;
    @SerializedName("Titulo")
    private String titulo;
    @SerializedName("Data")
    private String data;
    /**
     * lido stays false when the key is missing from the JSON.
     */
    @SerializedName("Lido")
    private boolean lido;

    public Notification(int id, String titulo, String data, boolean lido) {
        this.id = id;
        this.titulo = titulo;
        this.data = data;
        this.lido = lido;
    }

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getData() {
        return data;
    }

    public boolean isLido() {
        return lido;
    }
}
