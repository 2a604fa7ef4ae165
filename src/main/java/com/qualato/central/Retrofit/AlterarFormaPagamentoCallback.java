/*
 * Sends an AlterarFormaPagamento envelope through the inherited enviar with a progress text and
 * forwards the reply JSON to the given JsonResponseInterface.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;

/**
 * Changes the payment form. The callback runs only on success; a refusal shows erro_desc.
 */
public class AlterarFormaPagamentoCallback extends GenericCallback {

    private JsonResponseInterface mCallback;
    private String hostBase;

    public AlterarFormaPagamentoCallback(Activity activity, String hostBase, JsonResponseInterface mCallback) {
        // The activity must be a BaseActivity, because the cast is not checked.
        super((BaseActivity) activity);
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    public void alterarFormaPagamento(EnvelopeAlterarFormaPagamento envelope) {

        enviar(envelope, hostBase, "Alterando forma de pagamento...", new Sucesso() {
            @Override
            public void onSucesso(JsonObject jsonObject) {
                // From this class the receiver only ever sees success true, so its failure branch
                // is not reached through this path.
                mCallback.onReturnFromPost(jsonObject, true);
            }
        });
    }
}
