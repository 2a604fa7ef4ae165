/*
 * Posts a notices-list envelope through the APIService from ModuloRetrofit and counts the entries
 * whose Lido is false. Non-2xx replies are fed into onFailure, so HTTP and network errors share
 * one fixed message, while a reply whose status is not 1 reports its own erro_desc. falha chooses
 * the outlet: AlertCentral.postFailure for the notices screen, or a Toast on the home screen.
 * Callbacks run on the main thread through ModuloRetrofit's executor, which lets the Toast and the
 * activity update run directly.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.MainActivity;
import com.qualato.central.Model.CentralAvisosListar.EnvCentralAvisosListar;
import com.qualato.central.Model.Notification;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists the customer's notices and stores the unread count (MN "count"). A home screen gets only
 * the count; any other screen gets the notices through AlertCentral (addNote, postSucess/postFailure).
 */
public class EnviarAvisosListar {

    private String hostBase;

    public EnviarAvisosListar(String hostBase) {
        this.hostBase = hostBase;
    }

    /**
     * Home-screen entry: notices are not added to AlertCentral, and the count reaches
     * activity.atualizarContadorAvisos.
     */
    public void enviarCallbackMain(EnvCentralAvisosListar envelope, MainActivity activity) {
        enviar(envelope, activity);
    }

    /**
     * Notices-screen entry: each notice is queued in AlertCentral before postSucess.
     */
    public void enviarCallback(EnvCentralAvisosListar envelope) {
        enviar(envelope, null);
    }

    // main is the home screen (NovaMainActivity extends MainActivity), or null for the notices screen.
    private void enviar(EnvCentralAvisosListar envelope, final MainActivity main) {

        // Each call builds a fresh Retrofit service from hostBase, which must end in "/" for
        // Retrofit to accept it as a base URL.
        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    // Calling onFailure directly reuses the connection-error path; the
                    // HttpException is ignored there, so the HTTP status is never shown.
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject resposta = response.body();

                // status is read as a byte and compared with 1; any other value, such as 0, goes
                // to falha with the reply's erro_desc, which must then exist.
                if (resposta.get("status").getAsByte() == 1) {
                    JsonArray avisos = resposta.getAsJsonArray("result");
                    // Counts over every notice, read or not; for example three notices with Lido
                    // true, false, false give naoLidos 2.
                    int naoLidos = 0;
                    for (int i = 0; i < avisos.size(); i++) {
                        JsonObject aviso = avisos.get(i).getAsJsonObject();
                        boolean lido = aviso.get("Lido").getAsBoolean();
                        if (!lido) {
                            naoLidos++;
                        }
                        // Only the notices screen reads Id, Titulo and Data and builds a
                        // Notification; the home screen just counts.
                        if (main == null) {
                            AlertCentral.getInstance().addNote(new Notification(aviso.get("Id").getAsInt(),
                                    aviso.get("Titulo").getAsString(), aviso.get("Data").getAsString(), lido));
                        }
                    }
                    // Written before the branch, so the home path and the notices path both store
                    // the same count.
                    SharedPrefsCentral.getInstance().insertValueMN("count", naoLidos);

                    if (main == null) {
                        AlertCentral.getInstance().postSucess();
                    } else {
                        // Home path: the badge is refreshed first, then the activity gets the
                        // count directly.
                        AlertCentral.getInstance().checkBadge();
                        main.atualizarContadorAvisos(naoLidos);
                    }
                } else {
                    falha(main, resposta.get("erro_desc").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // t is ignored, so every failure, including the non-2xx case above, shows this
                // fixed text.
                falha(main, "Erro de conexão ao buscar avisos");
            }
        });
    }

    /**
     * A null main means the notices screen, which gets the message through AlertCentral instead of
     * a Toast.
     */
    private void falha(MainActivity main, String mensagem) {
        if (main == null) {
            AlertCentral.getInstance().postFailure(mensagem);
        } else {
            Toast.makeText(main, mensagem, Toast.LENGTH_SHORT).show();
        }
    }
}
