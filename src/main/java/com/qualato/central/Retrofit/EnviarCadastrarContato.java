package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.AdicionarContatoAcitivty;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.CadastrarContato.EnvelopeCadastrarContato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Registers a new contact. Called from a worker thread: it only enqueues. A refusal's erro_desc is
 * written to "USER_INFORMATION"/"erro_Contato" before the screen is told, as the card senders do.
 */
public class EnviarCadastrarContato {

    private String hostBase;
    private AdicionarContatoAcitivty activity;

    public EnviarCadastrarContato(String hostBase, AdicionarContatoAcitivty activity) {
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarCadastrarContatoCallback(EnvelopeCadastrarContato envelope) {

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();

                if (jsonObject.get("status").getAsByte() == 1) {
                    // The new contact is the one who chats when this screen was opened from the chat.
                    ChatCentral.getInstance().setContatoId(jsonObject.getAsJsonObject("result").get("CodigoContato").getAsInt());
                    activity.onReturnFromPost(true);
                } else {
                    SharedPrefsCentral.getInstance().insertValueUI("erro_Contato", jsonObject.get("erro_desc").getAsString());
                    activity.onReturnFromPost(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(activity, "Erro de conexão ao cadastrar contato", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
