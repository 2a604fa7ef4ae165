/*
 * Shows a client's registration record loaded from the local SQLite cache by the code passed in
 * the launching intent, and lets the user send updated address, phone and email fields to a
 * server. onCreate applies the theme, finds the views, reads the intent, fills the fields and then
 * picks which document fields to show. The send menu item validates fields on the UI thread, opens
 * a progress dialog and starts a thread running run(), which builds the request and posts it; the
 * reply arrives through onReturnFromPost. The dialog field and the stripped phone fields are
 * shared between these steps.
 */
package com.qualato.central;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindViews;

import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarCadastroClientes;
import com.qualato.central.Model.cadastrocliente.CadastroClienteElementoJson;
import com.qualato.central.Model.cadastrocliente.DadosCliente;
import com.qualato.central.Model.cadastrocliente.EnvelopeCadastroCliente;
import com.qualato.central.Retrofit.EnviarCadastroCliente;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.CriptografiaSenha;
import com.qualato.central.Util.Mask;
import com.qualato.central.Util.TelefoneMaskUtil;
import com.qualato.central.Util.TemaAplicativo;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own Runnable for the send thread and as the JsonResponseInterface receiver for the
 * server reply, so both sides of the request live in this one object.
 */
public class DadosCadastraisActivity extends AppCompatActivity implements Runnable, JsonResponseInterface {

    private static final String CATEGORIA = "centralAtualizar";
    private static final String CATEGORIA_ATUALIZA = "atualiza";
    /**
     * Client code taken from the intent extra codigo; it is the key for the local cache query, and
     * stays null if the extra is absent.
     */
    private String codigo;
    private String tema;
    /**
     * Phone numbers with mask characters and spaces removed; run() writes them before calling
     * atualizarCadastroCliente, which reads them, so that order must hold.
     */
    private String telComercial, telResidencial, telCelular;
    /**
     * Set in initDados: the current time in milliseconds and the stored final_sessao value, 0 when
     * none is saved.
     */
    private long horaAtual, finalSessao;
    private String chaveIntegracao;

    /**
     * Rows returned by SQLiteHelper.pesquisarPorCodigo, held as raw objects and cast to
     * BuscarCadastroClientes when displayed.
     */
    private List<Object> lista;

    /**
     * Created in onOptionsItemSelected just before the send thread starts and dismissed by that
     * thread in run(), so it must be assigned before the thread runs.
     */
    private ProgressDialog dialog;

    private TextView txtCnpjDadosCadastrais, txtCpfDadosCadastrais, txtRgDadosCadastrais, txtIeDadosCadastrais;
    /**
     * Not assigned by init(); the binding class writes this list directly, which requires the
     * field to stay non-private.
     */
    @BindViews({R.id.txtBairroDadosCadastrais, R.id.txtEnderecoDadosCadastrais, R.id.txtNumeroDadosCadastrais, R.id.txtComplementoDadosCadastrais, R.id.txtCepDadosCadastrais, R.id.txtTelCelularDadosCadastrais, R.id.txtTelComercialDadosCadastrais,
    R.id.txtTelResidencialDadosCadastrais, R.id.txtEmailDadosCadastrais}) List<TextView> txtDadosCadastrais;
    private EditText edtCnpjDadosCadastrais, edtCpfDadosCadastrais, edtNomeDadosCadastrais, edtRgDadosCadastrais, edtIeDadosCadastrais,
            edtUfDadosCadastrais, edtCidadeDadosCadastrais, edtBairroDadosCadastrais, edtEnderecoDadosCadastrais, edtNumeroDadosCadastrais,
            edtComplementoDadosCadastrais, edtCepDadosCadastrais, edtTelComercialDadosCadastrais, edtTelResidencialDadosCadastrais, edtTelCelularDadosCadastrais,
            edtEmailDadosCadastrais;

    private Spinner spnUfDadosCadastrais;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView; an Android theme only affects views inflated
        // after it is set.
        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_dados_cadastrais);
        setupActionBar();
        // Order matters: views must exist before initDados fills them, codigo must be read before
        // the cache query, and verificaCampos must run after the loaded values are in the fields.
        init();
        initIntent();
        initDados();
        verificaCampos();
    }

    private void init(){
        txtCnpjDadosCadastrais = findViewById(R.id.txtCnpjDadosCadastrais);
        txtCpfDadosCadastrais = findViewById(R.id.txtCpfDadosCadastrais);
        txtRgDadosCadastrais = findViewById(R.id.txtRgDadosCadastrais);
        txtIeDadosCadastrais = findViewById(R.id.txtIeDadosCadastrais);

        edtNomeDadosCadastrais = findViewById(R.id.edtNomeDadosCadastrais);
        edtCnpjDadosCadastrais = findViewById(R.id.edtCnpjDadosCadastrais);
        // A complete masked CNPJ is 18 characters, 14 digits plus 4 separators, which
        // verificaCampos relies on.
        edtCnpjDadosCadastrais.addTextChangedListener(Mask.insert("##.###.###/####-##", edtCnpjDadosCadastrais));
        edtCpfDadosCadastrais = findViewById(R.id.edtCpfDadosCadastrais);
        // A complete masked CPF is 14 characters: 11 digits and 3 separators.
        edtCpfDadosCadastrais.addTextChangedListener(Mask.insert("###.###.###-##", edtCpfDadosCadastrais));
        edtRgDadosCadastrais = findViewById(R.id.edtRgDadosCadastrais);
        edtIeDadosCadastrais = findViewById(R.id.edtIeDadosCadastrais);

        edtCepDadosCadastrais = findViewById(R.id.edtCepDadosCadastrais);
        // A complete masked CEP is 9 characters, 8 digits and a hyphen; the send check and
        // atualizarCadastroCliente both depend on this form.
        edtCepDadosCadastrais.addTextChangedListener(Mask.insert("#####-###", edtCepDadosCadastrais));
        edtUfDadosCadastrais = findViewById(R.id.edtUfDadosCadastrais);
        edtCidadeDadosCadastrais = findViewById(R.id.edtCidadeDadosCadastrais);
        edtBairroDadosCadastrais = findViewById(R.id.edtBairroDadosCadastrais);
        edtEnderecoDadosCadastrais = findViewById(R.id.edtEnderecoDadosCadastrais);
        edtNumeroDadosCadastrais = findViewById(R.id.edtNumeroDadosCadastrais);
        edtComplementoDadosCadastrais = findViewById(R.id.edtComplementoDadosCadastrais);
        edtTelComercialDadosCadastrais = findViewById(R.id.edtTelComercialDadosCadastrais);
        edtTelComercialDadosCadastrais.addTextChangedListener(TelefoneMaskUtil.insert(edtTelComercialDadosCadastrais));

        edtTelResidencialDadosCadastrais = findViewById(R.id.edtTelResidencialDadosCadastrais);
        edtTelResidencialDadosCadastrais.addTextChangedListener(TelefoneMaskUtil.insert(edtTelResidencialDadosCadastrais));

        edtTelCelularDadosCadastrais = findViewById(R.id.edtTelCelularDadosCadastrais);
        edtTelCelularDadosCadastrais.addTextChangedListener(TelefoneMaskUtil.insert(edtTelCelularDadosCadastrais));

        edtEmailDadosCadastrais = findViewById(R.id.edtEmailDadosCadastrais);

    }

    private void initIntent(){
        codigo = getIntent().getStringExtra("codigo");
    }

    /**
     * Loads the record from the local SQLite cache.
     */
    private void initDados(){
        Date date = new Date();
        SharedPreferences userinfo = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        SQLiteHelper helper = new SQLiteHelper(getBaseContext());
        finalSessao = userinfo.getLong("final_sessao", 0);
        lista = helper.pesquisarPorCodigo(codigo);

        horaAtual = date.getTime();
        exibirResultado();
    }

    private void exibirResultado(){
        // With a null or empty result the fields keep whatever the layout gave them.
        if(lista != null && lista.size() > 0){
            // The cast through raw List is needed because lista is typed List<Object>; each
            // element must really be a BuscarCadastroClientes or the loop throws
            // ClassCastException. Every row overwrites the same fields, so with several rows the
            // last one stays on screen.
            for(BuscarCadastroClientes cadastros : ((List<BuscarCadastroClientes>)(List)lista)){
                edtNomeDadosCadastrais.setText(String.valueOf(cadastros.getNome()));
                // The CNPJ field receives the combined CNPJ/CPF value; verificaCampos later
                // decides whether it stays as CNPJ or is copied into the CPF field.
                edtCnpjDadosCadastrais.setText(String.valueOf(cadastros.getCnpj_cnpf()));
                // The RG/IE value goes into the IE field first; verificaCampos may copy it into
                // the RG field.
                edtIeDadosCadastrais.setText(String.valueOf(cadastros.getRg_ie()));
                edtCepDadosCadastrais.setText(String.valueOf(cadastros.getCep()));
                edtUfDadosCadastrais.setText(String.valueOf(cadastros.getUf()));
                edtCidadeDadosCadastrais.setText(String.valueOf(cadastros.getCidade()));
                edtBairroDadosCadastrais.setText(String.valueOf(cadastros.getBairro()));
                edtEnderecoDadosCadastrais.setText(String.valueOf(cadastros.getEndereco()));
                edtNumeroDadosCadastrais.setText(String.valueOf(cadastros.getNumero()));
                edtComplementoDadosCadastrais.setText(String.valueOf(cadastros.getComplemento()));
                edtTelComercialDadosCadastrais.setText(String.valueOf(cadastros.getTelComercial()));
                edtTelResidencialDadosCadastrais.setText(String.valueOf(cadastros.getTelResidencial()));
                edtTelCelularDadosCadastrais.setText(String.valueOf(cadastros.getTelCelular()));
                edtEmailDadosCadastrais.setText(String.valueOf(cadastros.getEmail()));
            }
        }
    }

    private void verificaCampos(){
        // A full masked CNPJ is 18 characters, so 18 - 4 = 14 selects the CNPJ row; any other
        // length, including an empty field, is treated as a CPF and its text copied across.
        if((edtCnpjDadosCadastrais.getText().length() - 4) == 14){
            txtCnpjDadosCadastrais.setVisibility(View.VISIBLE);
            edtCnpjDadosCadastrais.setVisibility(View.VISIBLE);
        }else{
            edtCpfDadosCadastrais.setText(edtCnpjDadosCadastrais.getText().toString());
            txtCpfDadosCadastrais.setVisibility(View.VISIBLE);
            edtCpfDadosCadastrais.setVisibility(View.VISIBLE);
        }
        // The CNPJ branch leaves the CPF field untouched, and an empty cached value also leaves it
        // empty, so both cases show the IE row; otherwise the IE text is copied and shown under
        // RG.
        if(edtCpfDadosCadastrais.getText().toString().equals("")){
            txtIeDadosCadastrais.setVisibility(View.VISIBLE);
            edtIeDadosCadastrais.setVisibility(View.VISIBLE);
        }else{
            edtRgDadosCadastrais.setText(edtIeDadosCadastrais.getText().toString());
            txtRgDadosCadastrais.setVisibility(View.VISIBLE);
            edtRgDadosCadastrais.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void run() {
        SharedPreferences userinfo = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ChaveIntegracao chave = new ChaveIntegracao();
        String cnpj = userinfo.getString("cnpj", null);
        String ch = chave.criarChaveIntegracao(cnpj);
        int codigoCliente = userinfo.getInt("codigo_cliente", 0);
        // Missing usuario and senha fall back to the string 0; a stored senha is decrypted before
        // use.
        String usuario = userinfo.getString("usuario", String.valueOf(0));
        String senha = userinfo.contains("senha") ? CriptografiaSenha.decifrar(userinfo.getString("senha", null)) : String.valueOf(0);
        // Parentheses and hyphens are stripped here and spaces below, so (11) 3333-4444 ends up as
        // 1133334444.
        String tlComercial = edtTelComercialDadosCadastrais.getText().toString().trim().replaceAll("[()-]", "");
        String tlResidencial = edtTelResidencialDadosCadastrais.getText().toString().trim().replaceAll("[()-]", "");
        String tlCelular = edtTelCelularDadosCadastrais.getText().toString().trim().replaceAll("[()-]", "");
        telComercial = tlComercial.replace(" ","");
        telResidencial = tlResidencial.replace(" ", "");
        telCelular = tlCelular.replace(" ","");

        // An exception is logged and the user told that nothing was sent. The progress dialog is
        // dismissed once the send call returns or throws.
        try{
            atualizarCadastroCliente(ch, codigoCliente, usuario, senha);
        }catch (Exception ex){
            Log.e(CATEGORIA, ex.getMessage(), ex);
            // The Toast is posted to the UI thread because this catch runs on the background
            // thread.
            runOnUiThread(() -> Toast.makeText(this, R.string.erro_conexao, Toast.LENGTH_SHORT).show());
        }finally {
            dialog.dismiss();
        }
    }

    /**
     * Wraps authentication and client data in nested request objects and hands them to
     * EnviarCadastroCliente, passing this activity as the receiver of onReturnFromPost.
     */
    private void atualizarCadastroCliente(String chaveIntegracao, int codigoCliente, String usuario, String senha){
        SharedPreferences userInfo = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, userInfo.getString("usuario", null));
        // The client code is read from the codigo_cliente preference here; the CEP loses its
        // hyphen, so 01234-567 is sent as 01234567, and the phones come from the fields run() just
        // set.
        DadosCliente cliente = new DadosCliente(userInfo.getInt("codigo_cliente", 0), usuario, senha, edtCepDadosCadastrais.getText().toString().trim().replaceAll("-",""),
                edtBairroDadosCadastrais.getText().toString().trim(), edtEnderecoDadosCadastrais.getText().toString().trim(), edtNumeroDadosCadastrais.getText().toString().trim(),
                edtComplementoDadosCadastrais.getText().toString().trim(), telComercial, telResidencial, telCelular, edtEmailDadosCadastrais.getText().toString().trim());
        CadastroClienteElementoJson cadastroClienteElementoJson = new CadastroClienteElementoJson(autenticacao, cliente);
        // The payload nests as envelope, then element, then authentication plus client data.
        EnvelopeCadastroCliente envelope = new EnvelopeCadastroCliente(cadastroClienteElementoJson);
        // The host_base preference selects the server the envelope is posted to.
        new EnviarCadastroCliente(userInfo.getString("host_base", null), this).enviarCadastroClienteCallback(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject jsonObject, boolean success) {
        if(success && jsonObject != null){
            String status = jsonObject.get("status").getAsString();
            if(status.equals("1")){
                Toast.makeText(this, R.string.dadosAtualizados, Toast.LENGTH_SHORT).show();
            }else{
                String erro_desc = jsonObject.get("erro_desc").getAsString();
                alertCustomizadoJaExiste(erro_desc);
            }
        }else if(jsonObject != null){
            String err = jsonObject.get("erro_desc").getAsString();
            alertCustomizadoJaExiste(err);
        }
    }

    /**
     * Builds a warning dialog that cannot be dismissed by back or outside taps; only the OK button
     * closes it.
     */
    private void alertCustomizadoJaExiste(String mensagem){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.aviso);
        alertDialog.setMessage(mensagem);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Adds the send action whose id menuEnviarDados is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_enviar_dados, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.menuEnviarDados:{
                // Checks run in order and stop at the first failure, so each tap marks at most one
                // field with an error and focus; empty CEP and phone fields pass, but the email
                // must always match.
                boolean error = false;
                ConnectionDetector cd = new ConnectionDetector(this);
                if(!(cd.isConnectingToInternet())){
                    error = true;
                    Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                }else if(!edtCepDadosCadastrais.getText().toString().trim().equals("") && (edtCepDadosCadastrais.getText().toString().trim().length() -1 ) < 8){
                    error = true;
                    edtCepDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                    edtCepDadosCadastrais.requestFocus();
                }else if(!edtTelComercialDadosCadastrais.getText().toString().trim().equals("") && (edtTelComercialDadosCadastrais.getText().toString().trim().length() - 4 < 10) && (edtTelComercialDadosCadastrais.getText().toString().trim().length() - 1) != 8){
                    error = true;
                    edtTelComercialDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                    edtTelComercialDadosCadastrais.requestFocus();
                }else if(!edtTelResidencialDadosCadastrais.getText().toString().trim().equals("") && (edtTelResidencialDadosCadastrais.getText().toString().trim().length() - 3 < 10)){
                    error = true;
                    edtTelResidencialDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                    edtTelResidencialDadosCadastrais.requestFocus();
                }else if(!edtTelCelularDadosCadastrais.getText().toString().trim().equals("") &&(edtTelCelularDadosCadastrais.getText().toString().trim().length() - 3 < 11)){
                    error = true;
                    edtTelCelularDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                    edtTelCelularDadosCadastrais.requestFocus();
                }else if(!isValidEmailAddress(edtEmailDadosCadastrais.getText().toString().trim())){
                    error = true;
                    edtEmailDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                    edtEmailDadosCadastrais.requestFocus();
                }
                if(!error){
                    // The dialog is shown before the thread starts so run() finds it set when its
                    // finally block dismisses it; it is made non-cancelable so the user cannot
                    // close it while the send runs.
                    dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.enviando_dados), false, true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    new Thread(this).start();
                    Log.i(CATEGORIA_ATUALIZA, "Iniciando uma nova Thread");
                }
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private static boolean isValidEmailAddress(String email) {
        Pattern p = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,4}$");
        Matcher m = p.matcher(email);
        return m.find();
    }

    /**
     * Attaches a focus listener that tints edt's underline and txt's text with the URLPREFS accent
     * colour while focused and a fixed gray when not.
     */
    private void changeBottomColor(@NonNull final EditText edt, @NonNull final TextView txt){
        SharedPreferences urlPrefs = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        String colorPrimary = "#" + urlPrefs.getString("colorPrimary", null);
        String colorAccent = "#" + urlPrefs.getString("colorAccent", null);
        String colorPrimaryDark = "#" + urlPrefs.getString("colorPrimaryDark", null);
        final int CORCELULA = Color.parseColor(colorAccent);
        final int CORCELULARGBA = Color.parseColor("#979a9e");

        // ColorStateList picks the first entry whose states match, so a pressed view takes the
        // first colour and an enabled one the second.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed}, // pressed
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] { android.R.attr.state_focused, android.R.attr.state_pressed}, // focused and pressed
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {} // default
        };

        int[] colors = new int[] {
                CORCELULA,
                CORCELULA,
                CORCELULA,
                CORCELULARGBA,
                CORCELULARGBA
        };

        final ColorStateList colorStateList = new ColorStateList(states, colors);

        int[][] blankState = new int[][] {
                new int[] { android.R.attr.state_pressed}, // pressed
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] { android.R.attr.state_focused, android.R.attr.state_pressed}, // focused and pressed
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {} // default
        };
        int[] blank = new int[] {
                CORCELULARGBA,
                CORCELULARGBA,
                CORCELULARGBA,
                CORCELULARGBA,
                CORCELULARGBA
        };

        // Every state maps to gray, so this list gives the same colour in all states.
        final ColorStateList colorStateBlank = new ColorStateList(blankState, blank);

        edt.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    edt.setBackgroundTintList(colorStateList);
                    txt.setTextColor(colorStateList);
                    // If EditTextTint.applyColor throws EditTextTintError, the tint lists set just
                    // above still apply.
                    try {
                        EditTextTint.applyColor(edt, CORCELULA);
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                        // tint failure is ignored
                    }
                }else{
                    edt.setBackgroundTintList(colorStateBlank);
                    txt.setTextColor(colorStateBlank);
                    try {
                        EditTextTint.applyColor(edt, CORCELULARGBA);
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                        // tint failure is ignored
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the image_path extra is logged; any other result prints a message to
        // standard output.
        if (resultCode == RESULT_OK) {
            Log.d("File", data.getStringExtra("image_path"));
        } else {
            System.out.println("Failed to load image");
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

}
