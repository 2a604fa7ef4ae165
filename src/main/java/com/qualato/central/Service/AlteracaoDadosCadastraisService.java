package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.alterarDadosCadastrais.EnvelopeAlteracaoDadosCadastrais;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlteracaoDadosCadastraisService {

    @POST("api")
    Call<JsonObject> alterarDadosCadastrais(@Body EnvelopeAlteracaoDadosCadastrais envelope);
}
