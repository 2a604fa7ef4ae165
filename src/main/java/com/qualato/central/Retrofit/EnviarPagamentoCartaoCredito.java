/*
 * Shows a blocking progress dialog, posts the payment envelope and, once the call ends, dismisses
 * the dialog before anything else. A readable body goes to the activity, with success meaning
 * status 1. A missing body and a network error both end in the erro_conexao toast without calling
 * the activity.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.PagamentoCartaoCredito.EnvelopePagamentoCartaoCredito;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.PagarDebitoActivity;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a card payment and hands the reply (never null) to PagarDebitoActivity.onReturnFromPost.
 */
public class EnviarPagamentoCartaoCredito {

    private String hostBase;
    private PagarDebitoActivity mActivity;

    public EnviarPagamentoCartaoCredito(String hostBase, PagarDebitoActivity mActivity) {
        this.hostBase = hostBase;
        this.mActivity = mActivity;
    }

    public void enviarPagamento(EnvelopePagamentoCartaoCredito envelope) {
        // The last two arguments make the dialog non-indeterminate and not cancelable, so the back
        // button cannot close it while the payment runs.
        final ProgressDialog progressDialog = ProgressDialog.show(mActivity, mActivity.getString(R.string.aguarde),
                mActivity.getString(R.string.processando_pagamento), false, false);

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first on every response, including replies that are not 2xx, since
                // this sender does not reroute them to onFailure.
                progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                // Retrofit returns a null body for replies that are not 2xx and for empty 204 or
                // 205 replies. Those cases fall to the toast.
                if (jsonObject != null) {
                    mActivity.onReturnFromPost(jsonObject, jsonObject.get("status").getAsByte() == 1);
                } else {
                    Toast.makeText(mActivity, R.string.erro_conexao, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, R.string.erro_conexao, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
