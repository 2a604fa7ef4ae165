/*
 * Loads the banks from the server into a bank spinner and, for each bank, an operation spinner. It
 * then validates agency and account and sends them as the new payment form. Both requests report
 * to onReturnFromPost, which tells them apart by mDebito: null means the bank list, set means the
 * change was accepted. mBancos and mOperacoes are filled together, so one spinner position indexes
 * both.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.alterarFormaPagamento.AlterarFormaPagamento;
import com.qualato.central.Model.alterarFormaPagamento.DadosPagamento;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarBancos.DadosListarBancos;
import com.qualato.central.Model.listarBancos.EnvelopeListarBancos;
import com.qualato.central.Model.listarBancos.ListarBancos;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.Retrofit.AlterarFormaPagamentoCallback;
import com.qualato.central.Retrofit.EnviarOperacao;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.List;

/**
 * Debit in account as payment form: bank (from ListarBancos), agency, account and, for banks that
 * list operations, the operation. Sends type D and answers MinhaContaFragment with RESULT_DEBITO
 * and the DebitoConta.
 */
public class DebitoContaActivity extends BaseActivity implements JsonResponseInterface {

    private Spinner spnBanco, spnOperacao;
    private EditText edtAgencia, edtConta;
    /**
     * Same positions as the bank spinner's text items.
     */
    private List<Banco> mBancos = new ArrayList<>();
    // Operation codes of each bank, same order as mBancos; empty when the bank needs none.
    private List<List<String>> mOperacoes = new ArrayList<>();
    /**
     * Null until salvar builds it. Once set, the next reply is taken as the result of the change.
     */
    private DebitoConta mDebito;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debito_conta);
        mostrarSetaVoltar();
        // Read once here and reused for the host, client code and auth key of both requests.
        sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        spnBanco = findViewById(R.id.spnBancoDebito);
        spnOperacao = findViewById(R.id.spnOperacaoDebito);
        edtAgencia = findViewById(R.id.edtAgenciaDebito);
        edtConta = findViewById(R.id.edtContaDebito);

        spnBanco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mOperacoes, which holds one entry per bank in spinner
                // order.
                List<String> operacoes = mOperacoes.get(position);
                spnOperacao.setAdapter(new ArrayAdapter<>(DebitoContaActivity.this, android.R.layout.simple_spinner_dropdown_item, operacoes));
                // The operation row is hidden for banks with no operation codes.
                findViewById(R.id.layoutOperacaoDebito).setVisibility(operacoes.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btnSalvarDebito).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvar();
            }
        });

        // The bank-list request; this activity is both the context and the receiver of the reply.
        new EnviarOperacao(sp.getString("host_base", null), this, this)
                .enviar(new EnvelopeListarBancos(new ListarBancos(autenticacao(), new DadosListarBancos(sp.getInt("codigo_cliente", 0)))));
    }

    private Autenticacao autenticacao() {
        // Built afresh for each request from the stored cnpj and user.
        return new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
    }

    private void salvar() {
        // Nothing to save before the bank list has arrived.
        if (mBancos.isEmpty()) {
            return;
        }
        // Blank agency or account marks the field and stops; the account is checked only after the
        // agency passes.
        if (edtAgencia.getText().toString().trim().isEmpty()) {
            edtAgencia.setError(getString(R.string.preenchaCorretamente));
            return;
        }
        if (edtConta.getText().toString().trim().isEmpty()) {
            edtConta.setError(getString(R.string.preenchaCorretamente));
            return;
        }

        mDebito = new DebitoConta();
        mDebito.setBanco(mBancos.get(spnBanco.getSelectedItemPosition()));
        Operacao operacao = new Operacao();
        // An operation code is set only when the chosen bank lists operations; otherwise an empty
        // Operacao is sent.
        if (spnOperacao.getSelectedItem() != null && !mOperacoes.get(spnBanco.getSelectedItemPosition()).isEmpty()) {
            operacao.setCodigo(spnOperacao.getSelectedItem().toString());
        }
        mDebito.setOperacao(operacao);
        mDebito.setAgencia(edtAgencia.getText().toString().trim());
        mDebito.setConta(edtConta.getText().toString().trim());

        DadosPagamento dadosPagamento = new DadosPagamento();
        dadosPagamento.setCodigoCliente(sp.getInt("codigo_cliente", 0));
        dadosPagamento.setFormaPagamento("D");
        // Type D carries only debit data, so the card part is null.
        dadosPagamento.setDadosCartao(null);
        dadosPagamento.setDadosDebito(mDebito);

        // mDebito is already set here, so the next reply takes the result path in
        // onReturnFromPost.
        new AlterarFormaPagamentoCallback(this, sp.getString("host_base", null), this)
                .alterarFormaPagamento(new EnvelopeAlterarFormaPagamento(new AlterarFormaPagamento(autenticacao(), dadosPagamento)));
    }

    /**
     * Two replies land here: the bank list ({"Codigo", "Descricao", "Operacoes": [..]} entries)
     * and, once mDebito is set, the accepted change (the sender calls back only on success).
     */
    @Override
    public void onReturnFromPost(JsonObject result, boolean success) {
        // Checked first: once salvar has run, any reply that reaches this method is treated as the
        // accepted change.
        if (mDebito != null) {
            setResult(MinhaContaFragment.RESULT_DEBITO, new Intent().putExtra("DebitoConta", mDebito));
            finish();
            return;
        }
        // A failed bank list shows the server's erro_desc when a reply came back, and nothing
        // otherwise. The spinner then stays empty and salvar does nothing.
        if (!success) {
            if (result != null) {
                Toast.makeText(this, result.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        List<String> nomes = new ArrayList<>();
        // Each entry must have Codigo and Descricao; Operacoes is optional.
        for (JsonElement elemento : result.getAsJsonArray("result")) {
            JsonObject item = elemento.getAsJsonObject();
            Banco banco = new Banco();
            banco.setCodigo(item.get("Codigo").getAsInt());
            banco.setDescricao(item.get("Descricao").getAsString());
            mBancos.add(banco);
            // Spinner text is code and description, for example code 12 and description "X" give
            // "12 - X".
            nomes.add(String.format("%s - %s", banco.getCodigo(), banco.getDescricao()));

            List<String> operacoes = new ArrayList<>();
            if (item.has("Operacoes")) {
                for (JsonElement codigo : item.getAsJsonArray("Operacoes")) {
                    operacoes.add(codigo.getAsString());
                }
            }
            // Added even when empty, keeping mOperacoes aligned with mBancos.
            mOperacoes.add(operacoes);
        }
        // Setting the adapter selects position 0, which fires the listener and fills the operation
        // spinner for the first bank.
        spnBanco.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nomes));
    }
}
