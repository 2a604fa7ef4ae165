/*
 * Generic sender for any envelope object. Each call to enviar makes one request and forwards the
 * reply whole to the JsonResponseInterface. Unlike the other senders, it does not reroute replies
 * that are not 2xx. Retrofit gives those a null body, so they arrive as null with false and no
 * toast. Network errors also show the erro_conexao toast.
 */
package com.qualato.central.Retrofit;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends one operation's envelope (e.g. ListarBancos, AlterarEmailsBoleto). The reply goes to
 * onReturnFromPost: the body with true when status is 1, the body (or null on a connection
 * failure) with false otherwise.
 */
public class EnviarOperacao {

    private String hostBase;
    private Context mContext;
    private JsonResponseInterface mCallback;

    public EnviarOperacao(String hostBase, Context context, JsonResponseInterface callback) {
        this.hostBase = hostBase;
        this.mContext = context;
        this.mCallback = callback;
    }

    public void enviar(Object envelope) {

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // The null check comes first, so a reply with no body yields false instead of a
                // NullPointerException.
                mCallback.onReturnFromPost(jsonObject, jsonObject != null && jsonObject.get("status").getAsByte() == 1);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(mContext, R.string.erro_conexao, Toast.LENGTH_SHORT).show();
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
