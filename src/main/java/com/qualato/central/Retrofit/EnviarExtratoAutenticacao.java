/*
 * Posts the statement search envelope and forwards the outcome to the JsonResponseInterface. It
 * sends the body with success when status is 1, and the body with false for any other status. A
 * connection error or a reply that is not 2xx first shows a toast on the application context from
 * the Facebook SDK. It then delivers null with false.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Searches the connection statement. Called from a worker thread: it only enqueues. The caller
 * closes its dialog in the callback, so the callback also runs on failure.
 */
public class EnviarExtratoAutenticacao {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarExtratoAutenticacao(String hostBase, JsonResponseInterface mCallback) {
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    public void enviarExtratoAutenticacao(EnvelopeExtratoAutenticacao envelope) {

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // HTTP errors are treated as connection errors: the toast is shown, and the caller
                // then gets a null result.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();
                mCallback.onReturnFromPost(jsonObject, jsonObject.get("status").getAsByte() == 1);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Uses the application context because this class holds no Context, so the toast
                // does not depend on the caller's screen staying open.
                Toast.makeText(FacebookSdk.getApplicationContext(), "Erro de conexão ao pesquisar extratos", Toast.LENGTH_SHORT).show();
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
