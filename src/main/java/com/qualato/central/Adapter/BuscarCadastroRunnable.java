/*
 * Runs on the worker thread that MainAdapter starts for the code "1" menu entry. It reads the last
 * saved cnpj from the LASTLOG preferences and derives chaveIntegracao from it. It stores both on
 * the adapter and asks it to fetch the customer record for the saved codigo_cliente. Whatever
 * happens, the finally block dismisses the progress dialog the adapter opened before starting this
 * thread.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.qualato.central.Util.ChaveIntegracao;

class BuscarCadastroRunnable implements Runnable {
    final MainAdapter mainAdapter;
    final View linha;

    BuscarCadastroRunnable(MainAdapter mainAdapter, View linha) {
        this.mainAdapter = mainAdapter;

        this.linha = linha;
    }

    @Override
    public void run() {
        //carregar dados preferencias
        SharedPreferences preferences = linha.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        SharedPreferences lastLogPreferences = linha.getContext().getSharedPreferences("LASTLOG", Context.MODE_PRIVATE);

        //Pega o cnpj através do preferences
        mainAdapter.cnpj = lastLogPreferences.getString("lastCnpj", null);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        mainAdapter.chaveIntegracao = chaveIntegracao.criarChaveIntegracao(mainAdapter.cnpj);

        // Defaults to 0 when no customer code was saved.
        int codigo_cliente = preferences.getInt("codigo_cliente", 0);
        try {
            mainAdapter.buscarCadastro(mainAdapter.chaveIntegracao, codigo_cliente);
        } catch (Exception e) {
            Log.e("centralBuscar", e.getMessage(), e);
        } finally {
            //fecha dialog após carregar os dados
            mainAdapter.dialog.dismiss();
        }
    }
}
