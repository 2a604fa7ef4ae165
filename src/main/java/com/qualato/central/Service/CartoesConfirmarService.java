/*
 * Retrofit POST of a card confirmation envelope to the path api. Unlike the other services here,
 * it converts the reply directly into RetornoCartoesConfirmar.
 */
package com.qualato.central.Service;

import com.qualato.central.Model.CartoesConfirmar.EnvelopeCartoesConfirmar;
import com.qualato.central.Model.CartoesConfirmar.RetornoCartoesConfirmar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesConfirmarService {

    @POST("api")
    Call<RetornoCartoesConfirmar> enviarConfirmacaoCartao(@Body EnvelopeCartoesConfirmar envelope);
}
