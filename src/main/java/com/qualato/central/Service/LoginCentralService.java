/*
 * Declares the Retrofit login call: the EnvelopeLoginCentral is posted to the relative path api
 * and the reply comes back as a JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.LoginCentral.EnvelopeLoginCentral;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginCentralService {

    @POST("api")
    Call<JsonObject> enviarPedido(@Body EnvelopeLoginCentral envelope);
}
