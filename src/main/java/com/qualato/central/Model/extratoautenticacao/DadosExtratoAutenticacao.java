/*
 * Dados payload of the ExtratoAutenticacao request: the customer code as an int and eight string
 * fields (Usuario, DataAbertura, FiltroInicio, DataFinal, FiltroFim, Estacao, IP, Quantidade),
 * each copied as given and serialized under its key.
 */
package com.qualato.central.Model.extratoautenticacao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosExtratoAutenticacao implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Usuario")
    private String usuario;
    @SerializedName("DataAbertura")
    private String dataAbertura;
    @SerializedName("FiltroInicio")
    private String filtroInicio;
    @SerializedName("DataFinal")
    private String dataFinal;
    @SerializedName("FiltroFim")
    private String filtroFim;
    @SerializedName("Estacao")
    private String estacao;
    @SerializedName("IP")
    private String ip;
    /**
     * Quantidade is a String here, so Gson emits it as a JSON string rather than a number.
     */
    @SerializedName("Quantidade")
    private String quantidade;

    /**
     * Arguments follow the field order; because the last eight are all Strings, swapping two of
     * them still compiles and sends the values under the wrong keys.
     */
    public DadosExtratoAutenticacao(int codigoCliente, String usuario, String dataAbertura, String filtroInicio, String dataFinal, String filtroFim, String estacao, String ip, String quantidade) {
        this.codigoCliente = codigoCliente;
        this.usuario = usuario;
        this.dataAbertura = dataAbertura;
        this.filtroInicio = filtroInicio;
        this.dataFinal = dataFinal;
        this.filtroFim = filtroFim;
        this.estacao = estacao;
        this.ip = ip;
        this.quantidade = quantidade;
    }
}
