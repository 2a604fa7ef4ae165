/*
 * Posts a contact envelope to the contact service and reports the outcome through the
 * JsonResponseInterface given at construction. The parsed body goes to the callback with true when
 * its status is 1 and with false otherwise, while HTTP errors and transport failures pass null and
 * false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contato.EnvelopeContato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ContatoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarContato {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarContato(String hostBase,JsonResponseInterface mCallback) {
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    public void enviarContato(EnvelopeContato envelopeContato) {

        Call<JsonObject> call = ModuloRetrofit.getService(ContatoService.class,hostBase).enviarContato(envelopeContato);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // HTTP errors reuse onFailure, so the callback receives null rather than the error
                // body.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();

                Log.d("json: ", response.body().toString());

                // Both branches pass the full body, letting the caller inspect the reply even when
                // the status is not 1.
                if (jsonObject.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(jsonObject, true);
                } else {
                    mCallback.onReturnFromPost(jsonObject, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("EnviarContato", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
