/*
 * Extends GenericCallback for its activity reference and progress dialog helper, but runs its own
 * enqueue. Unlike GenericCallback.enviar, it tells the screen about refusals and failures too.
 * Every path dismisses the dialog and then calls onReturnFromPostCadastro once, with true only for
 * status 1. Replies that are not 2xx reach that same false outcome through onFailure.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.AdicionarCartaoActivity;
import com.qualato.central.Model.CartoesCadastrar.EnvelopeCartoesCadastrar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Registers a card. On success the screen closes; otherwise the server's text is shown and the
 * form stays open.
 */
public class EnviarCartoesCadastrar extends GenericCallback {

    /**
     * Kept as the concrete screen type, so onReturnFromPostCadastro can be called without casting
     * the base class's mActivity.
     */
    private AdicionarCartaoActivity activity;
    private String hostBase;

    public EnviarCartoesCadastrar(AdicionarCartaoActivity activity, String hostBase) {
        super(activity);
        this.activity = activity;
        this.hostBase = hostBase;
    }

    public void enviarCartoesCadastrarCallback(EnvelopeCartoesCadastrar envelope) {

        // Opened before the call starts and cannot be cancelled by the user, so the form stays
        // blocked until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = criarProgressDialog(activity.getString(R.string.aguarde), "Cadastrando cartão...");

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply that is not 2xx takes the failure path, which dismisses the dialog,
                // shows the connection toast and reports false.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismiss();
                JsonObject jsonObject = response.body();

                if (jsonObject.get("status").getAsByte() == 1) {
                    Toast.makeText(activity, "Cartão cadastrado com sucesso", Toast.LENGTH_SHORT).show();
                    activity.onReturnFromPostCadastro(true);
                } else {
                    // The server's refusal text is shown as it came, for longer than the success
                    // toast, and the form stays open.
                    Toast.makeText(activity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_LONG).show();
                    activity.onReturnFromPostCadastro(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Erro de conexão ao cadastrar cartão", Toast.LENGTH_SHORT).show();
                activity.onReturnFromPostCadastro(false);
            }
        });
    }
}
