/*
 * Shows one pending debt from the intent extras, lets the user pick an installment plan and a card
 * brand, checks the typed card fields and posts a credit-card payment. onCreate reads the extras
 * and wires the spinners, masks and pay button. pagar checks the fields in a fixed order and stops
 * at the first bad one, then builds DadosPagamento and Autenticacao from the USER_INFORMATION
 * preferences and sends them through EnviarPagamentoCartaoCredito. The reply comes back to
 * onReturnFromPost, which either finishes the screen or shows erro_desc in a dialog.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.PagamentoCartaoCredito.DadosPagamento;
import com.qualato.central.Model.PagamentoCartaoCredito.EnvelopePagamentoCartaoCredito;
import com.qualato.central.Model.PagamentoCartaoCredito.PagamentoCartaoCredito;
import com.qualato.central.Retrofit.EnviarPagamentoCartaoCredito;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.CardMaskCVV;
import com.qualato.central.Util.CardMaskUtil;
import com.qualato.central.Util.ChaveIntegracao;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Pays one pending debt by credit card. Started for result 200 by DebitosPendentesAdapter;
 * returns RESULT_OK when the payment is accepted.
 */
public class PagarDebitoActivity extends BaseActivity implements JsonResponseInterface {

    /**
     * The debt being paid; its sequence, value, due date, origin and brand list all come from this
     * one extra.
     */
    private DebitosPendentes debito;
    /**
     * Installment options in the same order as the spinner, so a spinner position indexes straight
     * into this list.
     */
    private List<ParcelasDisponiveis> parcelas;
    private Spinner spnParcelas;
    private Spinner spnBandeira;
    private EditText edtNumero;
    private EditText edtPortador;
    private EditText edtValidade;
    private EditText edtCvv;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagar_debito);
        mostrarSetaVoltar();

        // Both extras are required: a missing one leaves null here, and the lines below
        // dereference both.
        debito = (DebitosPendentes) getIntent().getSerializableExtra("DebitoPendenteExtra");
        // The cast is unchecked, which is why onCreate carries the suppression; the extra must
        // really hold ParcelasDisponiveis items.
        parcelas = (List<ParcelasDisponiveis>) getIntent().getSerializableExtra("ParcelasDisponiveisExtra");

        ((TextView) findViewById(R.id.txtOrigemPagar)).setText(debito.getOrigem());
        ((TextView) findViewById(R.id.txtVencimentoPagar)).setText(DebitosPendentesActivity.dataBr(debito.getVencimento()));
        ((TextView) findViewById(R.id.txtValorPagar)).setText(NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(debito.getValorAtualizado()));

        spnParcelas = findViewById(R.id.spnParcelas);
        // Each installment option shows its Descricao (ParcelasDisponiveis.toString).
        spnParcelas.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, parcelas));
        // Brand options are whatever getBandeirasDisponiveis returns; the selected item's toString
        // is what pagar sends as Bandeira.
        spnBandeira = findViewById(R.id.spnBandeira);
        spnBandeira.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, debito.getBandeirasDisponiveis()));

        edtNumero = findViewById(R.id.edtNumeroCartaoPagar);
        // The mask formats the number while it is typed; pagar strips the formatting again with
        // CardMaskUtil.unmask before any check.
        edtNumero.addTextChangedListener(CardMaskUtil.insert(edtNumero));
        edtPortador = findViewById(R.id.edtPortadorPagar);
        edtValidade = findViewById(R.id.edtValidadePagar);
        edtCvv = findViewById(R.id.edtCvvPagar);
        // The CVV field gets its own mask, but pagar reads its text without unmasking or trimming.
        edtCvv.addTextChangedListener(CardMaskCVV.insert(edtCvv));

        // Nothing is validated or sent until the button is pressed; each press runs the full check
        // and may send again.
        findViewById(R.id.btnPagar).setOnClickListener(v -> pagar());
    }

    /**
     * A field that fails its check is marked and nothing is sent.
     */
    private void pagar() {
        // Unmasked number text; its length is checked next and then it goes through
        // Long.parseLong.
        String numero = CardMaskUtil.unmask(edtNumero.getText().toString());
        String portador = edtPortador.getText().toString().trim();
        String validade = edtValidade.getText().toString().trim();
        String cvv = edtCvv.getText().toString();
        // At least 13 characters are required; a 12-digit number is marked invalid and the method
        // returns before any preference is read.
        if (numero.length() < 13) {
            edtNumero.setError(getString(R.string.numero_invalido));
            return;
        }
        // The holder name is trimmed first, so "ABC" padded with spaces still counts 3 characters
        // and is rejected; 4 or more pass.
        if (portador.length() < 4) {
            edtPortador.setError(getString(R.string.preenchaCorretamente));
            return;
        }
        // Month 01 to 12, a slash, then exactly four digits; a one-digit month or a two-digit year
        // fails, and the year itself is not range-checked.
        if (!validade.matches("(0[1-9]|1[0-2])/\\d{4}")) {
            edtValidade.setError(getString(R.string.preenchaCorretamente));
            return;
        }
        // Only a minimum of three characters is checked, on untrimmed text, so trailing spaces
        // count toward it.
        if (cvv.length() < 3) {
            edtCvv.setError(getString(R.string.preenchaCorretamente));
            return;
        }

        // Stored session values feed the payment: codigo_cliente defaults to 0, while cnpj,
        // usuario and host_base default to null.
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        DadosPagamento dados = new DadosPagamento();
        dados.setSequencia(debito.getSequencia());
        dados.setCodigoCliente(sp.getInt("codigo_cliente", 0));
        // Works because the spinner adapter was built from this same list; the entry's
        // getQuantidadeParcelas is the count sent, not the spinner index.
        dados.setParcelas(parcelas.get(spnParcelas.getSelectedItemPosition()).getQuantidadeParcelas());
        // Sent as a number rather than text, so any leading zero in the unmasked string is lost.
        dados.setNumeroCartao(Long.parseLong(numero));
        dados.setVencimento(validade);
        // The brand travels as its display text, taken from the selected spinner item's toString.
        dados.setBandeira(spnBandeira.getSelectedItem().toString());
        // Card type is always the literal "C" on this screen.
        dados.setTipoCartao("C");
        // The holder name is sent in upper case whatever was typed.
        dados.setPortador(portador.toUpperCase());
        // The CVV goes out exactly as typed, as a string.
        dados.setCartaoCVV(cvv);

        // The integration key is derived from the stored cnpj by ChaveIntegracao, and the user is
        // the stored usuario.
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        // This activity is passed as the JsonResponseInterface, so the server reply reaches
        // onReturnFromPost below.
        new EnviarPagamentoCartaoCredito(sp.getString("host_base", null), this)
                .enviarPagamento(new EnvelopePagamentoCartaoCredito(new PagamentoCartaoCredito(autenticacao, dados)));
    }

    /**
     * Success reports RESULT_OK to the caller and closes; any other outcome keeps the screen open
     * so the user can correct the card data and press pay again.
     */
    @Override
    public void onReturnFromPost(JsonObject result, boolean success) {
        if (success) {
            Toast.makeText(this, R.string.pagamento_realizado, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the reply must carry an erro_desc string, because its text becomes the
            // dialog message.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.aviso)
                    .setMessage(result.get("erro_desc").getAsString())
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
