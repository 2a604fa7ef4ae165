/*
 * Presents a search form for authentication extracts, filtered by user, station, IP and a start
 * and end date that each carry a condition taken from a spinner, and sends it to a server.
 * initDados fills the form from intent extras. updateFiltros copies the fields into the shared
 * fields usuario, estacao, ip, dataFormatadaInicio and dataFormatadaFim, and makes the spinners
 * set mCondicaoInicio and mCondicaoFim. pesquisarExtrato checks connectivity, shows a blocking
 * progress dialog and starts a worker thread that builds the request in pesquisarExtratos. That
 * request goes out through a sender that holds this activity as its JsonResponseInterface.
 * onReturnFromPost handles the reply: it closes the dialog, replaces the stored extract rows
 * through SQLiteHelper, and finishes with result code 3, carrying the filters back under the same
 * extra keys that initDados reads.
 */
package com.qualato.central;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.extratoautenticacao.DadosExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.ExtratoAutenticacaoElementoJson;
import com.qualato.central.Retrofit.EnviarExtratoAutenticacao;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for both date pickers through onDateSet, and as the reply handler for the
 * search request through onReturnFromPost.
 */
public class PesquisaAvancadaActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, JsonResponseInterface {

    private static final String CATEGORIA_PESQUISA = "pesquisa";

    private EditText edtUsuarioPesquisa;
    private EditText edtInicioPesquisa;
    private EditText edtFinalPesquisa;
    private EditText edtEstacaoPesquisa;
    private EditText edtIPPesquisa;
    private Spinner spnInicioPesquisa;
    private Spinner spnFinalPesquisa;
    private Button btnPesquisarPesquisa;
    private Button btnLimparDataInicio;
    private Button btnLimparDataFim;
    /**
     * datePickerDialog is the start-date picker and datePickerDialog2 the end-date picker.
     * onDateSet tells them apart by which one is showing.
     */
    private DatePickerDialog datePickerDialog;
    private DatePickerDialog datePickerDialog2;

    /**
     * Today's year, zero-based month and day, used only as the start picker's initial selection.
     */
    private int anoInicio;
    private int mesInicio;
    private int diaInicio;
    /**
     * Zero-padded text parts of the chosen start date. onDateSet rebuilds them by appending, so
     * initDataInicio must clear them first.
     */
    private String anoResultadoPrimeiraData;
    private String mesResultadoPrimeiraData;
    private String diaResultadoPrimeiraData;

    /**
     * Today's date, used as the end picker's initial selection.
     */
    private int anoFim;
    private int mesFim;
    private int diaFim;
    /**
     * Zero-padded text parts of the chosen end date, reset by initDataFinal before each use.
     */
    private String anoResultadoSegundaData;
    private String mesResultadoSegundaData;
    private String diaResultadoSegundaData;

    /**
     * Trimmed filter texts captured by updateFiltros. These are the values sent to the server and
     * handed back in the result intent.
     */
    private String usuario;
    private String estacao;
    private String ip;

    /**
     * Either yyyy-MM-dd text or "" when the date field is blank. The server receives this form,
     * while the screen shows dd/MM/yyyy.
     */
    private String dataFormatadaInicio;
    private String dataFormatadaFim;

    /**
     * Either "", "-" or "+", matching spinner positions 0, 1 and 2. Each stays null until its
     * spinner listener has run once.
     */
    private String mCondicaoInicio;
    private String mCondicaoFim;

    private String tema;

    /**
     * Integration key built from the stored "cnpj" preference on the worker thread before every
     * search.
     */
    private String chaveIntegracao;

    private SQLiteHelper db;
    /**
     * Rows parsed from the server's "result" array. salvaExtratos writes them to the database.
     */
    private List<Post> extratos;

    private ProgressDialog mDialog;

    private Handler handler = new Handler();

    /**
     * Passed to the server as the quantidade parameter, as the text "10".
     */
    private int limite = 10;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme name comes from a string resource and is applied before setContentView
        // inflates the layout.
        tema = getResources().getString(R.string.temaISuper);

        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);

        setContentView(R.layout.activity_pesquisa_avancada);
        setupActionBar();
        // The order matters. init looks up the views, initDados fills them from the intent, and
        // updateFiltros then reads those prefilled values and attaches the spinner listeners.
        init();
        initDados();
        updateFiltros();
        btnPesquisarPesquisa.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_buttom_cornerless));
    }

    private void init() {
        edtUsuarioPesquisa = findViewById(R.id.edtUsuarioPesquisa);
        edtInicioPesquisa = findViewById(R.id.edtInicioPesquisa);
        // Both date fields are not focusable, so no keyboard opens. Their text comes from the
        // pickers, the intent or the clear buttons.
        edtInicioPesquisa.setFocusable(false);
        edtFinalPesquisa = findViewById(R.id.edtFinalPesquisa);
        edtFinalPesquisa.setFocusable(false);
        edtEstacaoPesquisa = findViewById(R.id.edtEstacaoPesquisa);
        edtIPPesquisa = findViewById(R.id.edtIPPesquisa);

        spnInicioPesquisa = findViewById(R.id.spnInicioPesquisa);
        spnFinalPesquisa = findViewById(R.id.spnFinalPesquisa);
        btnPesquisarPesquisa = findViewById(R.id.btnPesquisarPesquisa);
        btnLimparDataInicio = findViewById(R.id.btnLimparDataInicio);
        btnLimparDataFim = findViewById(R.id.btnLimparDataFim);

        btnLimparDataInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cleared start date makes updateFiltros send "" as dataFormatadaInicio, and the
                // result intent then carries null for FiltroInicio.
                edtInicioPesquisa.setText("");
            }
        });

        btnLimparDataFim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtFinalPesquisa.setText("");
            }
        });
    }

    private void initDados() {
        Intent intent = getIntent();

        // Extras that are absent come back as null, and TextView.setText(null) shows an empty
        // field.
        edtUsuarioPesquisa.setText(intent.getStringExtra("FiltroUsuario"));
        edtEstacaoPesquisa.setText(intent.getStringExtra("FiltroEstacao"));
        edtInicioPesquisa.setText(intent.getStringExtra("FiltroInicio"));
        edtFinalPesquisa.setText(intent.getStringExtra("FiltroFim"));
        edtIPPesquisa.setText(intent.getStringExtra("FiltroIp"));

        // Maps the stored condition back to a spinner position using the same table as the
        // listeners in updateFiltros. A null or unknown value leaves the spinner's default
        // selection.
        String condicao_inicio = intent.getStringExtra("FiltroCondicaoInicio");
        if(condicao_inicio != null) {
            if (condicao_inicio.equals("")) {
                spnInicioPesquisa.setSelection(0);
            } else if(condicao_inicio.equals("-")){
                spnInicioPesquisa.setSelection(1);
            } else if(condicao_inicio.equals("+")){
                spnInicioPesquisa.setSelection(2);
            }
        }

        String condicao_fim = intent.getStringExtra("FiltroCondicaoFim");
        if(condicao_fim != null) {
            if (condicao_fim.equals("")) {
                spnFinalPesquisa.setSelection(0);
            } else if(condicao_fim.equals("-")){
                spnFinalPesquisa.setSelection(1);
            } else if(condicao_fim.equals("+")){
                spnFinalPesquisa.setSelection(2);
            }
        }
    }

    /**
     * Called once from onCreate and again on the worker thread before each search, so every
     * request reflects the current field contents.
     */
    private void updateFiltros() {
        usuario = edtUsuarioPesquisa.getText().toString().trim();
        estacao = edtEstacaoPesquisa.getText().toString().trim();
        ip = edtIPPesquisa.getText().toString().trim();

        // A blank date yields "", which tells the request that this date filter is unused.
        if (edtInicioPesquisa.getText().toString().trim().equals("")) {
            dataFormatadaInicio = "";
        } else {
            Log.i("dt", "Data Abertura antes: " + edtInicioPesquisa.getText().toString());
            String thedate = edtInicioPesquisa.getText().toString();
            Date testDate = null;
            // Parses the dd/MM/yyyy text written by onDateSet or initDados, then reformats it as
            // yyyy-MM-dd. Day, month and year are reordered and joined with dashes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            try {
                testDate = sdf.parse(thedate);
            }catch(ParseException ex) {
                ex.printStackTrace();
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String newFormat = formatter.format(testDate);
            dataFormatadaInicio = newFormat;
            Log.i("dt", "Data Abertura depois: " + dataFormatadaInicio);
        }

        // The same conversion as above, applied to the end date and stored in dataFormatadaFim.
        if (edtFinalPesquisa.getText().toString().trim().equals("")) {
            dataFormatadaFim = "";
        } else {
            Log.i("dt", "Data Abertura antes: " + edtFinalPesquisa.getText().toString());
            String thedate = edtFinalPesquisa.getText().toString();
            Date testDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            try {
                testDate = sdf.parse(thedate);
            }catch(ParseException ex) {
                ex.printStackTrace();
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String newFormat = formatter.format(testDate);
            dataFormatadaFim = newFormat;
            Log.i("dt", "Data Abertura depois: " + dataFormatadaFim);
        }

        // Keeps mCondicaoInicio in step with the spinner. The position-to-symbol table must match
        // initDados and the order of the spinner's entries.
        spnInicioPesquisa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i == 0){
                    mCondicaoInicio = "";

                } else if(i == 1){
                    mCondicaoInicio = "-";

                } else if(i == 2){
                    mCondicaoInicio = "+";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Keeps mCondicaoFim in step with the end spinner, using the same table: 0 gives "", 1
        // gives "-", 2 gives "+".
        spnFinalPesquisa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i == 0){
                    mCondicaoFim = "";

                } else if(i == 1){
                    mCondicaoFim = "-";

                } else if(i == 2){
                    mCondicaoFim = "+";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Starts a search. When offline, it only shows a toast. Otherwise the network work runs off
     * the main thread, and the reply handler closes the dialog.
     */
    public void pesquisarExtrato(View view) {
        boolean cancel = false;

        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        // With no connection, nothing is sent and no dialog is shown, so there is nothing to close
        // later.
        if (connectionDetector.isConnectingToInternet() != true) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            cancel = true;
        }

        if (cancel == false) {
            // The dialog is shown as cancelable, but the next two calls turn that off. The user
            // cannot close it, and only onReturnFromPost dismisses it.
            mDialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.pesquisando_extratos), false,
                    true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reads the client data saved under USER_INFORMATION. If "codigo_cliente" is
                    // missing, 0 is sent.
                    SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    updateFiltros();
                    ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
                    // The key is stored in the activity field as well as being passed on, so the
                    // field holds the key from the latest search.
                    PesquisaAvancadaActivity.this.chaveIntegracao = chaveIntegracao.criarChaveIntegracao(preferences.getString("cnpj", null));
                    int codigoCliente = preferences.getInt("codigo_cliente", 0);
                    try {
                        // Passes every filter captured by updateFiltros, plus limite as text. For
                        // example, limite 10 is sent as "10".
                        pesquisarExtratos(PesquisaAvancadaActivity.this.chaveIntegracao, codigoCliente, usuario, dataFormatadaInicio, mCondicaoInicio, dataFormatadaFim, mCondicaoFim, estacao, ip, String.valueOf(limite));
                    } catch (Exception e) {
                        // Any exception thrown while building or starting the request ends up here
                        // and is logged.
                        Log.d("pesquisa", "Deu ruim: " + e.getMessage());
                        e.printStackTrace();
                        // Nothing was sent, so no reply will close the dialog: the failure path
                        // closes it here.
                        runOnUiThread(() -> onReturnFromPost(null, false));
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Opens the start-date picker on today's date. The back key and touches outside do not close
     * it; only the dialog's own buttons do.
     */
    public void mostrarInicioCalendarioPesquisa(View view) {
        Calendar calendar = Calendar.getInstance();
        anoInicio = calendar.get(Calendar.YEAR);
        mesInicio = calendar.get(Calendar.MONTH);
        diaInicio = calendar.get(Calendar.DAY_OF_MONTH);

        // The activity itself is the date listener for both pickers, which is why onDateSet must
        // work out which picker fired.
        datePickerDialog = new DatePickerDialog(this, this, anoInicio, mesInicio, diaInicio);

        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Opens the end-date picker on today's date, under the same closing rules as the start picker.
     */
    public void mostrarFinalCalendarioPesquisa(View view) {
        Calendar calendar = Calendar.getInstance();
        anoFim = calendar.get(Calendar.YEAR);
        mesFim = calendar.get(Calendar.MONTH);
        diaFim = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog2 = new DatePickerDialog(this, this, anoFim, mesFim, diaFim);

        datePickerDialog2.setCanceledOnTouchOutside(false);
        datePickerDialog2.setCancelable(false);
        datePickerDialog2.show();
    }

    /**
     * Resets the start-date parts to "". Because onDateSet builds them with +=, skipping this
     * would join a second pick onto the first.
     */
    private void initDataInicio() {
        anoResultadoPrimeiraData = "";
        mesResultadoPrimeiraData = "";
        diaResultadoPrimeiraData = "";
    }

    /**
     * Resets the end-date parts before onDateSet appends the new values.
     */
    private void initDataFinal() {
        anoResultadoSegundaData = "";
        mesResultadoSegundaData = "";
        diaResultadoSegundaData = "";
    }

    /**
     * Checks the start picker first. If both pickers were showing, only the start field would be
     * updated.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Log.i("view", "Id view: " + view.getId());

        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            initDataInicio();
            anoResultadoPrimeiraData = year + "";

            // month is zero-based
            if (month + 1 < 10) {
                // A month index of 2 gives month + 1 = 3, which is padded to "03". A day of 7
                // becomes "07", so the field reads "07/03/" followed by the four-digit year.
                mesResultadoPrimeiraData += "0";
            }
            mesResultadoPrimeiraData += (month + 1);

            if (dayOfMonth < 10) {
                diaResultadoPrimeiraData += "0";
            }
            diaResultadoPrimeiraData += dayOfMonth;

            // Writes dd/MM/yyyy, the exact pattern updateFiltros parses back.
            edtInicioPesquisa.setText(diaResultadoPrimeiraData + "/" + mesResultadoPrimeiraData + "/" + anoResultadoPrimeiraData);
        } else if (datePickerDialog2 != null && datePickerDialog2.isShowing()) {
            initDataFinal();
            anoResultadoSegundaData = year + "";

            // month is zero-based
            if (month + 1 < 10) {
                // Pads a single-digit month of the end date with a leading zero, as for the start
                // date.
                mesResultadoSegundaData += "0";
            }
            mesResultadoSegundaData += (month + 1);

            if (dayOfMonth < 10) {
                diaResultadoSegundaData += "0";
            }
            diaResultadoSegundaData += dayOfMonth;

            // Writes the end date as dd/MM/yyyy for updateFiltros to convert.
            edtFinalPesquisa.setText(diaResultadoSegundaData + "/" + mesResultadoSegundaData + "/" + anoResultadoSegundaData);
        }
    }

    /**
     * Deletes every stored extract row, so after a successful search the table holds only that
     * search's results.
     */
    private void deletaPesquisa() {
        db = new SQLiteHelper(getBaseContext());

        db.deletar_registros_extrato();
        db.close();
    }

    /**
     * Saves one row per parsed Post, in list order. extratos must already be set, and an empty
     * list leaves the table empty after deletaPesquisa.
     */
    private void salvaExtratos() {
        db = new SQLiteHelper(getBaseContext());

        for (Post extrato: extratos) {
            // The arguments follow the order of salvar_extrato_autenticacao's parameters.
            // Reordering the getters would put values in the wrong columns.
            db.salvar_extrato_autenticacao(
                    extrato.getUsuario(),
                    extrato.getInicio(),
                    extrato.getFim(),
                    extrato.getDuracao(),
                    extrato.getEnviados(),
                    extrato.getRecebidos(),
                    extrato.getLocal(),
                    extrato.getOrigem(),
                    extrato.getEstacao(),
                    extrato.getIp());
        }
        db.close();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no filters.
     * The back key below behaves the same way.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //muda cor dos EditText
    private void changeBottomColor(final EditText edt, final TextView txt) {
        // The colours are stored without "#", so it is prepended here before Color.parseColor
        // reads them.
        SharedPreferences settings = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        String codigoColorPrimary = "#" + settings.getString("colorPrimary", null);

        final String codigoAccent = "#" + settings.getString("colorAccent", null);

        String codigoColorPrimaryDark = "#" + settings.getString("colorPrimaryDark", null);

        // ColorStateList uses the first state set that matches. Any enabled field therefore takes
        // the accent colour, and a disabled one gets the grey.
        final ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(codigoAccent),
                        Color.parseColor(codigoAccent),
                        Color.parseColor(codigoAccent),
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e")
                }
        );

        // Grey in every state, used while the field does not have focus.
        final ColorStateList colorStateBlank = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e")
                }
        );

        // This replaces any focus listener already set on edt. Gaining focus paints the field and
        // its label in the accent colour, and losing focus turns both grey.
        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    edt.setBackgroundTintList(colorStateList);
                    txt.setTextColor(colorStateList);
                    try {
                        // EditTextTint errors are ignored, so the background and label colours
                        // still change even when the tint cannot be applied.
                        EditTextTint.applyColor(edt, Color.parseColor(codigoAccent));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                    }
                } else {
                    edt.setBackgroundTintList(colorStateBlank);
                    txt.setTextColor(colorStateBlank);
                    try {
                        EditTextTint.applyColor(edt, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                    }
                }
            }
        });
    }

    /**
     * Runs on the worker thread. It wraps the authentication and the filter data in the element
     * object and envelope, then hands them to the sender, which gets the stored "host_base" and
     * this activity as its reply handler.
     */
    private void pesquisarExtratos(String chave_integracao, int codigo_cliente, String usuario, String data_abertura,
                                   String filtro_inicio, String data_final, String filtro_fim, String estacao, String ip, String quantidade) {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // The authentication uses the logged-in user stored in preferences, which is separate from
        // the usuario search filter passed in.
        Autenticacao autenticacao = new Autenticacao(chave_integracao, preferences.getString("usuario", null));

        DadosExtratoAutenticacao dadosExtratoAutenticacao = new DadosExtratoAutenticacao(codigo_cliente, usuario,
                data_abertura, filtro_inicio, data_final, filtro_fim, estacao, ip, quantidade);

        ExtratoAutenticacaoElementoJson extratoAutenticacaoElementoJson = new ExtratoAutenticacaoElementoJson(autenticacao, dadosExtratoAutenticacao);
        EnvelopeExtratoAutenticacao envelopeExtratoAutenticacao = new EnvelopeExtratoAutenticacao(extratoAutenticacaoElementoJson);

        EnviarExtratoAutenticacao enviarExtratoAutenticacao = new EnviarExtratoAutenticacao(preferences.getString("host_base", null),
                this);
        enviarExtratoAutenticacao.enviarExtratoAutenticacao(envelopeExtratoAutenticacao);
    }

    /**
     * The progress dialog is dismissed first, so it closes on success, on an error reply, and on
     * the null reply sent from the worker's failure path.
     */
    @Override
    public void onReturnFromPost(JsonObject response, boolean success) {
        mDialog.dismiss();

        // A reply counts as a success only when the flag is set, the reply is non-null and
        // "status" is "1". Any other non-null reply is treated as an error.
        if(success && response != null && response.get("status").getAsString().equals("1")){
            JsonArray jsonArrayExtratos = response.get("result").getAsJsonArray();

            // The TypeToken keeps the generic List<Post> type, which is lost at runtime, so Gson
            // knows which element class to build.
            Type listPost = new TypeToken<List<Post>>(){}.getType();
            extratos = new Gson().fromJson(jsonArrayExtratos, listPost);

            // The old rows are deleted before the new ones are saved, which stops the results of
            // consecutive searches from mixing.
            deletaPesquisa();
            salvaExtratos();

            // Converts the yyyy-MM-dd filters back to dd/MM/yyyy for the caller. A blank filter
            // ("") fails to parse, stays null, and is sent back as a null extra.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date data_abertura = null;
            Date data_final = null;
            try {
                data_abertura = format.parse(dataFormatadaInicio);
            }catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                data_final = format.parse(dataFormatadaFim);
            }catch (ParseException e){
                e.printStackTrace();
            }

            format.applyPattern("dd/MM/yyyy");

            Intent intent = new Intent();

            intent.putExtra("FiltroUsuario", usuario);
            intent.putExtra("FiltroInicio", data_abertura != null ? format.format(data_abertura) : null);
            intent.putExtra("FiltroCondicaoInicio", mCondicaoInicio);
            intent.putExtra("FiltroFim", data_final != null ? format.format(data_final) : null);
            intent.putExtra("FiltroCondicaoFim", mCondicaoFim);
            intent.putExtra("FiltroEstacao", estacao);
            intent.putExtra("FiltroIp", ip);

            // Result code 3 with these extras lets the caller reopen this screen with the same
            // filters, because the keys match those read in initDados.
            setResult(3, intent);

            finish();

        } else if(response != null){
            // Shows the server's "erro_desc" text. A null reply shows nothing, since the dialog is
            // already closed.
            Toast.makeText(this, response.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gson target for one row of the "result" array. Each SerializedName gives the JSON key, and
     * every value is kept as a string exactly as received.
     */
    private class Post {


        @SerializedName("Usuario")
        private String usuario;

        @SerializedName("Inicio")
        private String inicio;

        @SerializedName("Final")
        private String fim;

        @SerializedName("Duracao")
        private String duracao;

        @SerializedName("Enviados")
        private String enviados;

        @SerializedName("Recebidos")
        private String recebidos;

        @SerializedName("Local")
        private String local;

        @SerializedName("Origem")
        private String origem;

        @SerializedName("Estacao")
        private String estacao;

        @SerializedName("IP")
        private String ip;

        public Post(String usuario, String inicio, String fim, String duracao,
                    String enviados, String recebidos, String local, String origem, String estacao, String ip) {
            this.usuario = usuario;
            this.inicio = inicio;
            this.fim = fim;
            this.duracao = duracao;
            this.enviados = enviados;
            this.recebidos = recebidos;
            this.local = local;
            this.origem = origem;
            this.estacao = estacao;
            this.ip = ip;
        }

        public String getUsuario() {
            return usuario;
        }

        public void setUsuario(String usuario) {
            this.usuario = usuario;
        }

        public String getInicio() {
            return inicio;
        }

        public void setInicio(String inicio) {
            this.inicio = inicio;
        }

        public String getFim() {
            return fim;
        }

        public void setFim(String fim) {
            this.fim = fim;
        }

        public String getDuracao() {
            return duracao;
        }

        public void setDuracao(String duracao) {
            this.duracao = duracao;
        }

        public String getEnviados() {
            return enviados;
        }

        public void setEnviados(String enviados) {
            this.enviados = enviados;
        }

        public String getRecebidos() {
            return recebidos;
        }

        public void setRecebidos(String recebidos) {
            this.recebidos = recebidos;
        }

        public String getLocal() {
            return local;
        }

        public void setLocal(String local) {
            this.local = local;
        }

        public String getOrigem() {
            return origem;
        }

        public void setOrigem(String origem) {
            this.origem = origem;
        }

        public String getEstacao() {
            return estacao;
        }

        public void setEstacao(String estacao) {
            this.estacao = estacao;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
