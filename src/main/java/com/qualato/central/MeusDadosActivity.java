/*
 * Lets the customer view and edit their contact details. onCreate applies the theme named by a
 * string resource before inflating the layout. initDados then loads the local SQLite record for
 * the intent's "codigo" extra, fills the fields and attaches phone masks. On save, the fields are
 * validated and a progress dialog that cannot be cancelled is shown. The phone numbers are
 * stripped of mask characters, and an envelope with the authentication, client code, e-mail and
 * phones is sent to the "host_base" service. fecharDialog dismisses that dialog and needs salvar
 * to have run first, because the dialog field is only set there.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarCadastroClientes;
import com.qualato.central.Model.alterarDadosCadastrais.AlteracaoDadosCadastrais;
import com.qualato.central.Model.alterarDadosCadastrais.AlteracaoDadosCadastraisCallback;
import com.qualato.central.Model.alterarDadosCadastrais.DadosDocumentosCliente;
import com.qualato.central.Model.alterarDadosCadastrais.EnvelopeAlteracaoDadosCadastrais;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TelefoneMaskUtil;
import com.qualato.central.Util.TemaAplicativo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeusDadosActivity extends AppCompatActivity {

    private EditText etNome;
    private EditText etEmail;
    private EditText etTelResidencial;
    private EditText etTelComercial;
    private EditText etTelCelular;
    private EditText etEndereco;
    /**
     * The theme identifier, read from R.string.temaISuper and passed to TemaAplicativo.
     */
    private String tema;
    /**
     * The first row found for the intent's "codigo"; its values prefill the form.
     */
    private BuscarCadastroClientes mDadosCadastrais;
    /**
     * Assigned only in salvar, so fecharDialog must not run before a save has started.
     */
    private ProgressDialog mProgressDialogDados;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tema = getResources().getString(R.string.temaISuper);
        // The theme is applied before setContentView, so the inflated views pick it up.
        new TemaAplicativo().escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_meus_dados);
        setupActionBar();

        Button mSalvar = findViewById(R.id.btnSalvar);
        mSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvar();
            }
        });
        initDados();
    }

    private void initDados() {
        Intent extra = getIntent();
        String codigo = extra.getStringExtra("codigo");
        SQLiteHelper db = new SQLiteHelper(getBaseContext());
        List<?> mDados = db.pesquisarPorCodigo(codigo);
        // pesquisarPorCodigo returns List<?>, so only its first row is taken and cast to
        // BuscarCadastroClientes.
        mDadosCadastrais = (BuscarCadastroClientes) mDados.get(0);
        etNome = findViewById(R.id.etNome);
        etEmail = findViewById(R.id.etEmail);
        etTelResidencial = findViewById(R.id.etTelResidencial);
        etTelComercial = findViewById(R.id.etTelComercial);
        etTelCelular = findViewById(R.id.etTelCelular);
        etEndereco = findViewById(R.id.etEndereco);
        // The masks are attached before the stored values are set, so the setText calls below also
        // pass through these watchers.
        etTelResidencial.addTextChangedListener(TelefoneMaskUtil.insert(etTelResidencial));
        etTelComercial.addTextChangedListener(TelefoneMaskUtil.insert(etTelComercial));
        etTelCelular.addTextChangedListener(TelefoneMaskUtil.insert(etTelCelular));
        // If there is no record, the fields stay empty.
        if (mDadosCadastrais != null) {
            etNome.setText(mDadosCadastrais.getNome());
            etEndereco.setText(mDadosCadastrais.getEndereco());
            etTelComercial.setText(mDadosCadastrais.getTelComercial());
            etTelResidencial.setText(mDadosCadastrais.getTelResidencial());
            etTelCelular.setText(mDadosCadastrais.getTelCelular());
            etEmail.setText(mDadosCadastrais.getEmail());
        }
    }

    private void salvar() {
        if (!validarCampos()) {
            return;
        } else {
            // The dialog cannot be cancelled by Back or by touching outside it, so it stays up
            // until fecharDialog dismisses it.
            mProgressDialogDados = ProgressDialog.show(this, getString(R.string.aguarde),
                    getString(R.string.salvando_dados), true, false);
            mProgressDialogDados.setCanceledOnTouchOutside(false);
            mProgressDialogDados.setCancelable(false);
            mProgressDialogDados.show();
            alterarDadosCadastrais();
        }
    }

    private boolean validarCampos(){
        // Every field is checked even after one fails, so all errors show at once rather than one
        // per tap.
        boolean isSuccess = true;
        String email = etEmail.getText().toString();
        // An empty e-mail is accepted; only a non-empty one must match validarEmail.
        if (!email.isEmpty() && !validarEmail(email)){
            etEmail.setError(getString(R.string.email_invalido));
            isSuccess = false;
        }else {
            etEmail.setError(null);
        }

        String telResidencial = etTelResidencial.getText().toString();
        // A filled phone must be at least 14 characters counting mask characters: a 13-character
        // entry is rejected, and 14 or more passes. An empty field passes.
        if (!telResidencial.isEmpty() && telResidencial.length() < 14){
            etTelResidencial.setError(getString(R.string.telefone_invalido));
            isSuccess = false;
        }else {
            etTelResidencial.setError(null);
        }

        String telComercial = etTelComercial.getText().toString();
        if (!telComercial.isEmpty() && telComercial.length() < 14){
            etTelComercial.setError(getString(R.string.telefone_invalido));
            isSuccess = false;
        }else {
            etTelComercial.setError(null);
        }

        String telCelular = etTelCelular.getText().toString();
        if (!telCelular.isEmpty() && telCelular.length() < 14){
            etTelCelular.setError(getString(R.string.telefone_invalido));
            isSuccess = false;
        }else {
            etTelCelular.setError(null);
        }

        // Only the residential number is compared with the other two, and the comparison is on the
        // masked text. Equal commercial and mobile numbers are not flagged, and an empty
        // residential number skips the check.
        if (!telResidencial.isEmpty() && (telResidencial.equals(telCelular)
                || telResidencial.equals(telComercial))){
            Toast.makeText(this, R.string.telefones_iguais, Toast.LENGTH_SHORT).show();
            isSuccess = false;
        }
        return isSuccess;

    }

    public static boolean validarEmail(String email) {
        boolean isEmailIdValid = false;
        if (email != null && email.length() > 0) {
            // The local part allows word characters, dots and hyphens. It is followed by one or
            // more domain labels, each ending in a dot, and a final label of 2 to 4 letters.
            String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);
            if (matcher.matches()) {
                isEmailIdValid = true;
            }
        }
        return isEmailIdValid;
    }

    private void alterarDadosCadastrais(){
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ChaveIntegracao chave = new ChaveIntegracao();
        // The key comes from the stored "cnpj" value, as in the card listing.
        String chaveIntegracao = chave.criarChaveIntegracao(sp.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, sp.getString("usuario", null));

        int codigoCliente = sp.getInt("codigo_cliente", 0);
        // Only the e-mail and the three phones are sent with the client code; the name and address
        // fields are not read here.
        String email = ((EditText)findViewById(R.id.etEmail)).getText().toString();
        // Parentheses, hyphens and spaces are stripped, so "(11) 2345-6789" becomes "1123456789".
        String telResidencial = ((EditText)findViewById(R.id.etTelResidencial)).getText().toString()
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")
                .trim();
        String telComercial = ((EditText)findViewById(R.id.etTelComercial)).getText().toString()
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")
                .trim();
        String telCelular = ((EditText)findViewById(R.id.etTelCelular)).getText().toString()
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")
                .trim();
        DadosDocumentosCliente dadosDocumentosCliente = new DadosDocumentosCliente(codigoCliente, email,
                telResidencial, telComercial, telCelular);
        AlteracaoDadosCadastrais alteracaoDadosCadastrais = new AlteracaoDadosCadastrais(autenticacao, dadosDocumentosCliente);
        EnvelopeAlteracaoDadosCadastrais envelopeAlteracaoDadosCadastrais = new EnvelopeAlteracaoDadosCadastrais(alteracaoDadosCadastrais);
        // The request goes to the stored "host_base" address, with this activity passed in
        // alongside the envelope.
        new AlteracaoDadosCadastraisCallback(sp.getString("host_base", null), this)
                .alterarDadosCadastrais(envelopeAlteracaoDadosCadastrais);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void fecharDialog() {
        mProgressDialogDados.dismiss();
    }
}
