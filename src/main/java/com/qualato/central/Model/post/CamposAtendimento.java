/*
 * Groups four lists from one reply element: contracts, contacts (this package's Contato),
 * complements and topics. Each getter hands back the stored list itself, and a key absent from the
 * reply leaves its list null because no field has an initializer.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Element of the CarregarCamposAtendimento reply's result array (read by Gson).
 */
public class CamposAtendimento implements Serializable {

    @SerializedName("Contratos")
    private List<Contrato> contratos;
    @SerializedName("Contatos")
    private List<Contato> contatos;
    @SerializedName("Complementos")
    private List<ComplementoCarregarCampos> complementos;
    @SerializedName("Topicos")
    private List<Topico> topicos;

    public List<Contrato> getContratos() {
        return contratos;
    }

    public List<Contato> getContatos() {
        return contatos;
    }

    public List<ComplementoCarregarCampos> getComplementos() {
        return complementos;
    }

    public List<Topico> getTopicos() {
        return topicos;
    }
}
