/*
 * Posts the new-request envelope and reports to SolicitarAtendimentoActivity with a flag and one
 * string whose meaning depends on that flag. The string is the request number on success, and the
 * server's erro_desc on refusal. It is a fixed connection message on a network failure or a reply
 * that is not 2xx. On success, ChatCentral's current attendance is replaced before the activity is
 * told, so the activity can already read it there.
 */
package com.qualato.central.Retrofit;

import com.google.gson.JsonObject;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.SolicitarNovoAtendimento.EnvelopeSolicitarNovoAtendimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;
import com.qualato.central.SolicitarAtendimentoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Opens a service request. Called from a worker thread: it only enqueues. The reply's result is
 * the new request's number, which becomes the chat's current attendance.
 */
public class EnviarSolicitarNovoAtendimento {

    private String hostBase;
    private SolicitarAtendimentoActivity activity;

    public EnviarSolicitarNovoAtendimento(String hostBase, SolicitarAtendimentoActivity activity) {
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarSolicitarNovoAtendimentoCallback(EnvelopeSolicitarNovoAtendimento envelope) {

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Replies that are not 2xx reach the activity as the fixed connection message.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();

                if (jsonObject.get("status").getAsByte() == 1) {
                    // Read with getAsString, which in Gson also converts a JSON number into its
                    // text, so a numeric result works too.
                    String numero = jsonObject.get("result").getAsString();
                    ChatCentral.getInstance().setAtendimentoAtual(new ChatCentral.Atendimento(numero));
                    activity.onReturnFromPost(true, numero);
                } else {
                    activity.onReturnFromPost(false, jsonObject.get("erro_desc").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activity.onReturnFromPost(false, "Erro de conexão ao solicitar atendimento");
            }
        });
    }
}
