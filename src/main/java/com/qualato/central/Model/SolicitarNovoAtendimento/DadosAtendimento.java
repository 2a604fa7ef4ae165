/*
 * Carries the data for a new support request as a serializable object. The constructor fills all
 * eight fields in one step, and only getters follow, so the values cannot be changed after
 * construction. Gson writes each field under the key named in its annotation.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosAtendimento implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Usuario")
    private String usuario;
    @SerializedName("TipoAtend")
    private String tipoAtend;
    @SerializedName("Topico")
    private int topico;
    @SerializedName("Assunto")
    private String assunto;
    @SerializedName("Chat") //opcional
    private String chat;
    @SerializedName("Contato")
    private String contato;
    /**
     * The JSON key is "ContratoAtivo" while the field is called contrato. Only the annotation
     * decides what the server sees.
     */
    @SerializedName("ContratoAtivo")
    private String contrato;


    /**
     * The parameter order differs from the field order: contato and contrato come before assunto,
     * and chat comes last and may be null. Callers passing several Strings by position must follow
     * this signature exactly, because the compiler cannot catch swapped arguments.
     */
    public DadosAtendimento(int codigoCliente, String usuario, String tipoAtend,
                            int topico, String contato, String contrato, String assunto,
                            @Nullable String chat){
        this.codigoCliente = codigoCliente;
        this.usuario = usuario;
        this.tipoAtend = tipoAtend;
        this.topico = topico;
        this.assunto = assunto;
        this.chat = chat;
        this.contato = contato;
        this.contrato = contrato;
    }




    public int getCodigoCliente() {
        return codigoCliente;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getTipoAtend() {
        return tipoAtend;
    }

    public int getTopico() {
        return topico;
    }

    public String getAssunto() {
        return assunto;
    }

    public String getChat() {
        return chat;
    }

    public String getContato() {
        return contato;
    }

    public String getContrato() {
        return contrato;
    }
}
