/*
 * Posts the caller's envelope through the shared APIService and, when the call ends, dismisses the
 * progress dialog the caller opened before showing anything. A reply with status 1 becomes a
 * dialog, and any other status becomes a toast with erro_desc. Replies that are not 2xx are passed
 * into onFailure, so they end like a connection error. The activity for the dialog and toasts is
 * read from AlertCentral once, before the call, so a later change of requestContext does not move
 * this reply.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.Html;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Model.CentralAvisosVisualizar.EnvCentralAvisosVisualizar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Fetches one notice (result = its HTML) and shows it in a dialog on AlertCentral's requesting
 * screen. The notice is then read, so closing the dialog reloads the list and the unread count.
 */
public class EnviarAvisosVisualizar {

    private String hostBase;

    public EnviarAvisosVisualizar(String hostBase) {
        this.hostBase = hostBase;
    }

    public void enviarCallback(EnvCentralAvisosVisualizar envelope, final ProgressDialog progressDialog) {

        // Captured in a final local before enqueueing, because the callbacks run later and must
        // reach this same screen.
        final Activity activity = AlertCentral.getInstance().requestContext;

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit leaves body() null for replies that are not 2xx. Sending them to
                // onFailure dismisses the dialog and shows the connection toast, so the null body
                // is never read.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismiss();
                JsonObject resposta = response.body();

                if (resposta.get("status").getAsByte() == 1) {
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setMessage(Html.fromHtml(resposta.get("result").getAsString()))
                            .setPositiveButton(R.string.ok, null)
                            .create();
                    // Set before show, so the list reloads however the dialog closes, whether by
                    // OK, the back button or a tap outside.
                    dialog.setOnDismissListener(d -> AlertCentral.getInstance().requestNotifications(activity));
                    dialog.show();
                } else {
                    Toast.makeText(activity, resposta.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Erro de conexão ao carregar aviso", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
