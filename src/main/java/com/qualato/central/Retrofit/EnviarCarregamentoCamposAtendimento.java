/*
 * Posts the form-loading envelope and reports to the JsonResponseInterface exactly once per call.
 * The callback gets the body with success when status is 1, and the body with false on other
 * statuses. It gets null with false on a connection error or on a reply that is not 2xx.
 */
package com.qualato.central.Retrofit;

import com.google.gson.JsonObject;
import com.qualato.central.Model.carregarcamposatendimento.EnvelopeCamposAtendimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Loads the contracts, contacts, complements and topics of the service request form. Called from a
 * worker thread: it only enqueues.
 */
public class EnviarCarregamentoCamposAtendimento {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarCarregamentoCamposAtendimento(String hostBase, JsonResponseInterface mCallback) {
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    public void enviarCarregamentoCamposAtendimento(EnvelopeCamposAtendimento envelope) {

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP error takes the failure path, so the caller gets the same null result as
                // for a network error.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();
                // The whole body is passed on. This class reads only status, and the lists inside
                // result are left for the caller to pick out.
                mCallback.onReturnFromPost(jsonObject, jsonObject.get("status").getAsByte() == 1);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The caller shows its own message for a missing body.
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
