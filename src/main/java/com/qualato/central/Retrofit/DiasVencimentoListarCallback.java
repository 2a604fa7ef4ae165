/*
 * Sends a DiasVencimentoListar envelope through the inherited enviar and, on success, turns the
 * reply's result array into Vencimento objects for MinhaContaFragment.onResponseListarVencimentos.
 */
package com.qualato.central.Retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.listarVencimento.EnvelopeDiasVencimentoListar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the billing days the provider allows (result: array of {"Dia": int}).
 */
public class DiasVencimentoListarCallback extends GenericCallback {

    private MinhaContaFragment mFragment;
    private String hostBase;

    public DiasVencimentoListarCallback(String hostBase, MinhaContaFragment fragment) {
        // The fragment must be attached to a BaseActivity when this is built; a detached fragment
        // returns null here.
        super((BaseActivity) fragment.getActivity());
        this.hostBase = hostBase;
        this.mFragment = fragment;
    }

    public void listarVencimentos(EnvelopeDiasVencimentoListar envelope) {

        enviar(envelope, hostBase, "Carregando vencimentos...", new Sucesso() {
            @Override
            public void onSucesso(JsonObject jsonObject) {
                // result must be a JSON array; an empty array still reaches the fragment, as an
                // empty list.
                JsonArray dias = jsonObject.getAsJsonArray("result");
                List<Vencimento> vencimentos = new ArrayList<>();
                for (int i = 0; i < dias.size(); i++) {
                    Vencimento vencimento = new Vencimento();
                    // Each element must be an object with an integer Dia; for example
                    // [{"Dia":5},{"Dia":10}] yields two Vencimento objects with days 5 and 10.
                    vencimento.setDia(dias.get(i).getAsJsonObject().get("Dia").getAsInt());
                    vencimentos.add(vencimento);
                }
                // The list keeps the reply's order, and the fragment receives it in a single call.
                mFragment.onResponseListarVencimentos(vencimentos);
            }
        });
    }
}
