/*
 * Posts the boleto envelope and passes the reply body to the JsonResponseInterface, with success
 * set when status equals 1. A refusal still reaches the callback with its body. Replies that are
 * not 2xx go through onFailure, which only shows a toast. That toast uses the application context
 * from the Facebook SDK, since this class holds no Context.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.qualato.central.Model.boleto.EnvelopeBoleto;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sends a debt's boleto by e-mail. Called from a worker thread: it only enqueues.
 */
public class EnviarBoleto {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarBoleto(String hostBase, JsonResponseInterface mCallback) {
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    /**
     * Returns at once. The callback runs later on Retrofit's callback executor, which on Android
     * is the main thread.
     */
    public void enviarBoleto(EnvelopeBoleto envelope) {

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();
                // For example, {"status":1} gives success true, and {"status":0,"erro_desc":...}
                // gives false along with that body.
                mCallback.onReturnFromPost(jsonObject, jsonObject.get("status").getAsByte() == 1);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The caller reads erro_desc from the body, so it is not called without one.
                Toast.makeText(FacebookSdk.getApplicationContext(), "Erro de conexão ao enviar boleto", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
