/*
 * Retrofit POST to the path api that sends any envelope and returns raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService {

    @POST("api")
    Call<JsonObject> call(@Body Object envelope);
}
