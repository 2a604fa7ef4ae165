package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.alterarVencimento.EnvelopeAlterarDiaVencimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the billing day. The reply carries no day, so on success the fragment gets the day that
 * was sent (read from the envelope's JSON).
 */
public class AlterarDiaVencimentoCallback extends GenericCallback {

    private MinhaContaFragment mFragment;
    private String hostBase;

    public AlterarDiaVencimentoCallback(String hostBase, MinhaContaFragment fragment) {
        super((BaseActivity) fragment.getActivity());
        this.hostBase = hostBase;
        this.mFragment = fragment;
    }

    public void alterarVencimento(EnvelopeAlterarDiaVencimento envelope) {

        final int dia = new Gson().toJsonTree(envelope).getAsJsonObject().getAsJsonObject("AlterarDiaVencimento")
                .getAsJsonObject("Dados").get("DiaVencimento").getAsInt();
        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), "Alterando vencimento...");

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject jsonObject = response.body();

                if (jsonObject.get("status").getAsByte() == 1) {
                    Vencimento vencimento = new Vencimento();
                    vencimento.setDia(dia);
                    mFragment.onResponseAlterarVencimento(vencimento);
                } else {
                    Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, "Erro de conexão ao alterar vencimento", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
