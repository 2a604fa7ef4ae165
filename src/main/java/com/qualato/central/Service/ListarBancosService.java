package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.listarBancos.EnvelopeListarBancos;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ListarBancosService {

    @POST("api")
    Call<JsonObject> enviarListarBancos(@Body EnvelopeListarBancos envelope);
}
