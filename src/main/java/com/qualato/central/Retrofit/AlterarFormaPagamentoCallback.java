package com.qualato.central.Retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the payment form. The callback runs only on success; a refusal shows erro_desc.
 */
public class AlterarFormaPagamentoCallback extends GenericCallback {

    private JsonResponseInterface mCallback;
    private String hostBase;

    public AlterarFormaPagamentoCallback(Activity activity, String hostBase, JsonResponseInterface mCallback) {
        super((BaseActivity) activity);
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    public void alterarFormaPagamento(EnvelopeAlterarFormaPagamento envelope) {

        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), "Alterando forma de pagamento...");

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject jsonObject = response.body();

                if (jsonObject.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(jsonObject, true);
                } else {
                    Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, "Erro de conexão ao alterar forma de pagamento", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
