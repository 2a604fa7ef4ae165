/*
 * Sends a contact-data change through Retrofit and reports the result on MeusDadosActivity with a
 * toast. The envelope goes out asynchronously through enqueue, so alterarDadosCadastrais returns
 * at once. The outcome arrives later in onResponse or onFailure, and each of them closes the
 * activity's dialog first.
 */
package com.qualato.central.Model.alterarDadosCadastrais;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.MeusDadosActivity;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the e-mail/phone change of MeusDadosActivity. The screen's progress dialog can't be
 * cancelled, so it is closed on every outcome before the result is shown.
 */
public class AlteracaoDadosCadastraisCallback {

    private String hostBase;
    private MeusDadosActivity activity;

    public AlteracaoDadosCadastraisCallback(String hostBase, MeusDadosActivity activity) {
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void alterarDadosCadastrais(EnvelopeAlteracaoDadosCadastrais envelope) {
        // The service is obtained from ModuloRetrofit for hostBase on each call; on Android,
        // Retrofit delivers the callbacks on the main thread, which Toast requires.
        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                activity.fecharDialog();
                JsonObject resposta = response.body();
                // Retrofit gives a null body for non-2xx replies, so those show the same
                // connection-error text as a network failure.
                if (resposta == null) {
                    Toast.makeText(activity, "Erro de conexão", Toast.LENGTH_SHORT).show();
                } else if (resposta.get("status").getAsInt() == 1) {
                    Toast.makeText(activity, R.string.dadosAtualizados, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, resposta.get("erro_desc").getAsString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activity.fecharDialog();
                Toast.makeText(activity, "Erro de conexão", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
