/*
 * Holds the screen shared by subclasses and offers two helpers. criarProgressDialog builds and
 * shows a dialog the user cannot dismiss. enviar wraps a post in such a dialog and splits the
 * reply three ways. Subclasses pass their envelope, host and message to enviar, and implement
 * Sucesso only for the status 1 case. Refusals and connection errors are shown here and never
 * reach the subclass. Every path through enviar dismisses the dialog once.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Base of the senders that block their screen with a progress dialog while the call runs.
 */
public abstract class GenericCallback {

    protected BaseActivity mActivity;

    public GenericCallback(BaseActivity activity) {
        this.mActivity = activity;
    }

    public ProgressDialog criarProgressDialog(String titulo, String mensagem) {
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(titulo);
        progressDialog.setMessage(mensagem);
        // Together these stop taps outside and the back button from closing the dialog, so only a
        // dismiss call in code removes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Posts the envelope behind a progress dialog. Status 1 goes to sucesso; a refusal shows
     * erro_desc and a connection failure a toast.
     */
    protected void enviar(Object envelope, String hostBase, String mensagem, final Sucesso sucesso) {
        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), mensagem);

        ModuloRetrofit.getService(APIService.class, hostBase).call(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // HTTP errors are handled as connection errors, so the dialog is still dismissed
                // and no null body is read.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismiss();
                JsonObject jsonObject = response.body();

                if (jsonObject.get("status").getAsByte() == 1) {
                    sucesso.onSucesso(jsonObject);
                } else {
                    Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, R.string.erro_conexao, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called on the main thread with the full reply body, after the progress dialog is already
     * gone.
     */
    protected interface Sucesso {
        void onSucesso(JsonObject jsonObject);
    }
}
