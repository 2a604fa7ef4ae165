package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.EnvelopeListarFormaPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the payment forms the provider offers (result: array of {"Codigo", "Descricao"}). The list
 * is an ArrayList because the fragment adds to it.
 */
public class FormasPagamentoListarCallback extends GenericCallback {

    private MinhaContaFragment mFragment;
    private String hostBase;

    public FormasPagamentoListarCallback(String hostBase, MinhaContaFragment fragment) {
        super((BaseActivity) fragment.getActivity());
        this.hostBase = hostBase;
        this.mFragment = fragment;
    }

    public void listarFormasPagamento(EnvelopeListarFormaPagamento envelope) {

        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), "Carregando formas de pagamento...");

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject jsonObject = response.body();

                if (jsonObject.get("status").getAsByte() == 1) {
                    JsonArray formas = jsonObject.getAsJsonArray("result");
                    List<FormaPagamento> formasPagamento = new ArrayList<>();
                    for (int i = 0; i < formas.size(); i++) {
                        JsonObject forma = formas.get(i).getAsJsonObject();
                        FormaPagamento formaPagamento = new FormaPagamento();
                        formaPagamento.setCodigo(forma.get("Codigo").getAsString());
                        formaPagamento.setDescricao(forma.get("Descricao").getAsString());
                        formasPagamento.add(formaPagamento);
                    }
                    mFragment.onResponseListarFormasPagamento(formasPagamento);
                } else {
                    Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, "Erro de conexão ao carregar formas de pagamento", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
