/*
 * Declares a Retrofit POST to the relative path api that takes any body object.
 */
package com.qualato.central.Retrofit.Requests;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetroService {

    @POST("api")
    Call<JsonObject> send(@Body Object json);
}
