/*
 * Lets the customer pick one of their saved cards in another screen and submits it as the new
 * payment form, then hands the card back to the caller. Control runs from onCreate to
 * escolherCartao, then to onActivityResult, which builds the authenticated request from the stored
 * login preferences. The request's reply lands in onReturnFromPost. mCartao carries the chosen
 * card between those two steps.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.alterarFormaPagamento.AlterarFormaPagamento;
import com.qualato.central.Model.alterarFormaPagamento.DadosPagamento;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Retrofit.AlterarFormaPagamentoCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

/**
 * Makes a card the payment form: opens MeusCartoesActivity in choosing mode, sends the chosen
 * card (type C) and answers MinhaContaFragment with RESULT_CARTAO and the card.
 */
public class CartaoFormaPagamentoActivity extends BaseActivity implements JsonResponseInterface {

    /**
     * One key with two uses: the flag that starts MeusCartoesActivity in choosing mode, and the
     * key under which that screen returns the card.
     */
    public static final String EXTRA = "CartaoFormaPagamento";
    private static final int REQUEST_CARTAO = 1;

    /**
     * Set in onActivityResult and read in onReturnFromPost to answer the caller.
     */
    private CartaoCliente mCartao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartao_forma_pagamento);
        mostrarSetaVoltar();

        findViewById(R.id.btnEscolherCartao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                escolherCartao();
            }
        });

        // Skipped when the activity is recreated, so the card picker is not opened a second time
        // on top of one still showing.
        if (savedInstanceState == null) {
            escolherCartao();
        }
    }

    private void escolherCartao() {
        startActivityForResult(new Intent(this, MeusCartoesActivity.class).putExtra(EXTRA, true), REQUEST_CARTAO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CARTAO) {
            return;
        }
        // Backing out of the picker, or a reply with no data, closes this screen without sending
        // anything.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        mCartao = (CartaoCliente) data.getSerializableExtra(EXTRA);

        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // The integration key is derived from the stored cnpj. Missing preferences pass null
        // along, and the client code falls back to 0.
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        DadosPagamento dadosPagamento = new DadosPagamento();
        dadosPagamento.setCodigoCliente(sp.getInt("codigo_cliente", 0));
        dadosPagamento.setFormaPagamento("C");
        dadosPagamento.setDadosCartao(mCartao);
        // Type C carries only card data, so the debit part is null.
        dadosPagamento.setDadosDebito(null);
        EnvelopeAlterarFormaPagamento envelope = new EnvelopeAlterarFormaPagamento(new AlterarFormaPagamento(autenticacao, dadosPagamento));

        // Answers only on success; a refusal is shown by the sender and the customer may choose again.
        new AlterarFormaPagamentoCallback(this, sp.getString("host_base", null), this).alterarFormaPagamento(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject result, boolean success) {
        // The card goes back under "CartaoClienteExtra", not under EXTRA, so MinhaContaFragment
        // must read that key.
        setResult(MinhaContaFragment.RESULT_CARTAO, new Intent().putExtra("CartaoClienteExtra", mCartao));
        finish();
    }
}
