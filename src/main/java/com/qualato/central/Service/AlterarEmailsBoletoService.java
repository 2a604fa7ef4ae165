package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.boletoEmail.EnvelopeAlterarEmailsBoleto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlterarEmailsBoletoService {

    @POST("api")
    Call<JsonObject> enviarAlterarEmailsBoleto(@Body EnvelopeAlterarEmailsBoleto envelope);
}
