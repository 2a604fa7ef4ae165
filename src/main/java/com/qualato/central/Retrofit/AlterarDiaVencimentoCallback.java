/*
 * A MinhaContaFragment builds this with the host, calls alterarVencimento for each change, and is
 * answered through onResponseAlterarVencimento from the Sucesso handed to the inherited enviar.
 */
package com.qualato.central.Retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.alterarVencimento.EnvelopeAlterarDiaVencimento;

/**
 * Changes the billing day. The reply carries no day, so on success the fragment gets the day that
 * was sent (read from the envelope's JSON).
 */
public class AlterarDiaVencimentoCallback extends GenericCallback {

    private MinhaContaFragment mFragment;
    private String hostBase;

    public AlterarDiaVencimentoCallback(String hostBase, MinhaContaFragment fragment) {
        // The fragment must be attached to a BaseActivity when this is built; a detached fragment
        // returns null and another activity type fails the cast.
        super((BaseActivity) fragment.getActivity());
        this.hostBase = hostBase;
        this.mFragment = fragment;
    }

    public void alterarVencimento(EnvelopeAlterarDiaVencimento envelope) {

        // Walks AlterarDiaVencimento, then Dados, then DiaVencimento in Gson's tree of the
        // envelope; a missing level throws before anything is sent. It is final so the anonymous
        // Sucesso can capture it.
        final int dia = new Gson().toJsonTree(envelope).getAsJsonObject().getAsJsonObject("AlterarDiaVencimento")
                .getAsJsonObject("Dados").get("DiaVencimento").getAsInt();
        enviar(envelope, hostBase, "Alterando vencimento...", new Sucesso() {
            @Override
            public void onSucesso(JsonObject jsonObject) {
                // The Vencimento passed on has only its day set, taken from the value captured
                // above.
                Vencimento vencimento = new Vencimento();
                vencimento.setDia(dia);
                mFragment.onResponseAlterarVencimento(vencimento);
            }
        });
    }
}
