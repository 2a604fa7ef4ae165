/*
 * Requests the customer's contact details when the screen opens, with an auth key built from the
 * stored login preferences. onReturnFromPost fills four text fields from the reply. On success it
 * reads the reply's "result" object. A server error shows its description in a dialog, and a reply
 * of null shows a toast.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.contato.Contato;
import com.qualato.central.Model.contato.DadosContato;
import com.qualato.central.Model.contato.EnvelopeContato;
import com.qualato.central.Retrofit.EnviarContato;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

/**
 * Menu code "10": the provider's address, phones, e-mail and opening hours.
 */
public class ContatoActivity extends BaseActivity implements JsonResponseInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato);
        setTitle(R.string.contato);
        mostrarSetaVoltar();

        // Missing preferences give a null cnpj, user and host, and client code 0.
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        new EnviarContato(sp.getString("host_base", null), this)
                .enviarContato(new EnvelopeContato(new Contato(autenticacao, new DadosContato(sp.getInt("codigo_cliente", 0)))));
    }

    /**
     * EnviarContato passes null on a network failure.
     */
    @Override
    public void onReturnFromPost(JsonObject result, boolean success) {
        if (success) {
            // A successful reply must hold a "result" object. Keys missing inside it become empty
            // text through texto.
            JsonObject dados = result.getAsJsonObject("result");
            ((TextView) findViewById(R.id.txtEnderecoContato)).setText(texto(dados.get("Endereco")));
            ((TextView) findViewById(R.id.txtTelefonesContato)).setText(texto(dados.get("Telefones")));
            ((TextView) findViewById(R.id.txtEmailContato)).setText(texto(dados.get("Email")));
            ((TextView) findViewById(R.id.txtHorarioContato)).setText(texto(dados.get("HorarioAtendimento")));
        } else if (result != null) {
            // An error reply must carry "erro_desc". The dialog only informs; OK just closes it.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.aviso)
                    .setMessage(result.get("erro_desc").getAsString())
                    .setPositiveButton(R.string.ok, null)
                    .show();
        } else {
            Toast.makeText(this, R.string.erro_conexao, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A list (e.g. several phones) is shown one per line.
     */
    private static String texto(JsonElement valor) {
        // A missing key or a JSON null gives an empty line instead of the text "null".
        if (valor == null || valor.isJsonNull()) {
            return "";
        }
        if (!valor.isJsonArray()) {
            return valor.getAsString();
        }
        StringBuilder linhas = new StringBuilder();
        for (JsonElement item : valor.getAsJsonArray()) {
            // The separator goes only before the second and later items. For example, ["1", "2"]
            // gives "1\n2", and an empty array gives "".
            linhas.append(linhas.length() > 0 ? "\n" : "").append(item.getAsString());
        }
        return linhas.toString();
    }
}
