/*
 * Reply to a card confirmation, read from "status" and "erro_desc". If a key is missing, status
 * stays 0 and the description stays null.
 */
package com.qualato.central.Model.CartoesConfirmar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetornoCartoesConfirmar implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("erro_desc")
    private String erro_desc;

    public int getStatus() {
        return status;
    }

    public String getErro_desc() {
        return erro_desc;
    }
}
