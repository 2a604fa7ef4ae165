/*
 * Retrofit POST of a card deletion envelope to the relative path api, returning the reply as a raw
 * JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesExcluir.EnvelopeCartoesExcluir;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesExcluirService {

    @POST("api")
    Call<JsonObject> enviarPedidoExclusao(@Body EnvelopeCartoesExcluir envelope);
}
