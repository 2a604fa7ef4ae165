/*
 * Uses GenericCallback.enviar to post the listing envelope behind a progress dialog. Only a status
 * 1 reply reaches the Sucesso block, which turns each element of result into a FormaPagamento and
 * hands the list to the fragment. Refusals and failures are handled entirely by the base class, so
 * the fragment is not called in those cases.
 */
package com.qualato.central.Retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.EnvelopeListarFormaPagamento;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the payment forms the provider offers (result: array of {"Codigo", "Descricao"}). The list
 * is an ArrayList because the fragment adds to it.
 */
public class FormasPagamentoListarCallback extends GenericCallback {

    private MinhaContaFragment mFragment;
    private String hostBase;

    public FormasPagamentoListarCallback(String hostBase, MinhaContaFragment fragment) {
        // The fragment must be attached when this runs, because getActivity is null otherwise, and
        // the base class builds its dialogs and toasts from that activity.
        super((BaseActivity) fragment.getActivity());
        this.hostBase = hostBase;
        this.mFragment = fragment;
    }

    public void listarFormasPagamento(EnvelopeListarFormaPagamento envelope) {

        enviar(envelope, hostBase, "Carregando formas de pagamento...", new Sucesso() {
            @Override
            public void onSucesso(JsonObject jsonObject) {
                JsonArray formas = jsonObject.getAsJsonArray("result");
                List<FormaPagamento> formasPagamento = new ArrayList<>();
                // Keeps the server's order. An empty result array gives an empty list, which is
                // still passed to the fragment.
                for (int i = 0; i < formas.size(); i++) {
                    JsonObject forma = formas.get(i).getAsJsonObject();
                    FormaPagamento formaPagamento = new FormaPagamento();
                    formaPagamento.setCodigo(forma.get("Codigo").getAsString());
                    formaPagamento.setDescricao(forma.get("Descricao").getAsString());
                    formasPagamento.add(formaPagamento);
                }
                mFragment.onResponseListarFormasPagamento(formasPagamento);
            }
        });
    }
}
