package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.listarVencimento.EnvelopeDiasVencimentoListar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the billing days the provider allows (result: array of {"Dia": int}).
 */
public class DiasVencimentoListarCallback extends GenericCallback {

    private MinhaContaFragment mFragment;
    private String hostBase;

    public DiasVencimentoListarCallback(String hostBase, MinhaContaFragment fragment) {
        super((BaseActivity) fragment.getActivity());
        this.hostBase = hostBase;
        this.mFragment = fragment;
    }

    public void listarVencimentos(EnvelopeDiasVencimentoListar envelope) {

        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), "Carregando vencimentos...");

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject jsonObject = response.body();

                if (jsonObject.get("status").getAsByte() == 1) {
                    JsonArray dias = jsonObject.getAsJsonArray("result");
                    List<Vencimento> vencimentos = new ArrayList<>();
                    for (int i = 0; i < dias.size(); i++) {
                        Vencimento vencimento = new Vencimento();
                        vencimento.setDia(dias.get(i).getAsJsonObject().get("Dia").getAsInt());
                        vencimentos.add(vencimento);
                    }
                    mFragment.onResponseListarVencimentos(vencimentos);
                } else {
                    Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, "Erro de conexão ao carregar vencimentos", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
