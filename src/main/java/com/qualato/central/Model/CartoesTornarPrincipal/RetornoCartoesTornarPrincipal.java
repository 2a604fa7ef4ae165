/*
 * Reply to the make-principal request, read from "status" and "erro_desc". A missing status stays
 * 0 and a missing description stays null.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetornoCartoesTornarPrincipal implements Serializable {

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
