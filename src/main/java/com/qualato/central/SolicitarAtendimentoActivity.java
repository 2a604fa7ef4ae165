/*
 * Builds a screen for requesting a new service call: it loads contracts, contacts, topics and
 * complements from a web service, lets the user pick them and type a subject, and posts the
 * request. Field loading runs on a background thread, started from onResume and again when the
 * type spinner changes. Its answer arrives in onReturnFromPost(JsonObject, boolean), which refills
 * the shared lists and rebuilds the spinner adapters. Spinner listeners turn each selection into
 * the m...Selecionado fields, which solicitarNovoAtt reads after the send menu item starts run()
 * on another thread. A "fromChat" extra hides the contact row and takes the contact from
 * ChatCentral.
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
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.SolicitarNovoAtendimento.DadosAtendimento;
import com.qualato.central.Model.SolicitarNovoAtendimento.EnvelopeSolicitarNovoAtendimento;
import com.qualato.central.Model.SolicitarNovoAtendimento.SolicitarNovoAtendimento;
import com.qualato.central.Model.carregarcamposatendimento.CamposAtendimentoElementoJson;
import com.qualato.central.Model.carregarcamposatendimento.EnvelopeCamposAtendimento;
import com.qualato.central.Model.post.CamposAtendimento;
import com.qualato.central.Model.post.ComplementoCarregarCampos;
import com.qualato.central.Model.post.Contato;
import com.qualato.central.Model.post.Contrato;
import com.qualato.central.Model.post.Topico;
import com.qualato.central.Retrofit.EnviarCarregamentoCamposAtendimento;
import com.qualato.central.Retrofit.EnviarSolicitarNovoAtendimento;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe cria uma atividade de solicitar atendimento.
 */

public class SolicitarAtendimentoActivity extends AppCompatActivity implements Runnable, JsonResponseInterface {

    /**
     * Campo de assunto solicitar.
     */
    private EditText edtAssuntoSolicitar;
    /**
     * Spinner tipo de atendimento solicitar.
     */
    private Spinner spnTipoAtendimentoSolicitar;
    /**
     * Spinner contato solicitar.
     */
    private Spinner spnContatoSolicitar;
    /**
     * Spinner contrato solicitar.
     */
    private Spinner spnContratoSolicitar;
    /**
     * Spinner topico solicitar.
     */
    private Spinner spnTopicoSolicitar;
    /**
     * Campo código da chave de integração.
     */
    private String chaveIntegracao;
    /**
     * Codes stored in itemAtend by the type spinner: position 1 gives ADMINISTRATIVO_FINANCEIRO, 2
     * gives TECNICO and 3 gives COMERCIAL, while position 0 gives the empty string.
     */
    public static final String ADMINISTRATIVO_FINANCEIRO ="A";
    public static final String COMERCIAL ="C";
    public static final String TECNICO ="T";
    /*Items do tipo de atendimento*/
    private String[] solicitar;

    /**
     * Service type code sent with both the field load and the new request; it stays null until the
     * type spinner reports a selection, so a load started before then sends null.
     */
    private String itemAtend;

    /**
     * The submission flow's dialog, dismissed by its worker thread. Each field load keeps its own
     * dialog, so overlapping loads close theirs.
     */
    private ProgressDialog dialog;
    private Handler handler = new Handler();

    /*Objeto para o contrato*/
    private Contrato mContratoSelecionado;
    /**
     * Backs the contract spinner; after a load, index 0 is a placeholder Contrato with an empty
     * number, followed by the contracts from the service.
     */
    private  List<Contrato> mContratos;

    /*Objeto para o contato*/
    private Contato mContatoSelecionado;
    /**
     * Contacts from the last load, searched by name whenever the contact spinner changes.
     */
    private List<Contato> mContatos;

    /*Objeto para o complemento*/
    private List<ComplementoCarregarCampos> mComplementos;

    //**Topico
    private Topico mTopicoSelecionado;
    /**
     * Topics from the last load, searched by description whenever the topic spinner changes.
     */
    private List<Topico> mTopicos;

    //**Campos carregados
    private List<CamposAtendimento> mCamposCarregados;

    //**Botão adicionar contato
    private Button btnAdicionarContatoSolicitar;

    //**Botão enviar dados
    private Button btnEnviarDadosSolicitar;

    //**Tema
    private String tema;

    //**Vazio
    private static final String CAMPO_VAZIO = "";
    //**Carregar
    private static final String CATEGORIA_CARREGAR_CAMPOS = "carregar";

    //**Ciclo
    private static final String CICLO_DE_VIDA = "ciclo";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views use it; its name comes
        // from a string resource.
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this,tema);

        setContentView(R.layout.activity_solicitar_atendimento);

        setupActionBar();

        inicializarDados();

        inicializarLayout();

        //verificar atividade e adaptar interface
        if(getIntent().getStringExtra("fromChat") != null){
            // When opened from the chat, solicitarNovoAtt takes the contact from ChatCentral, so
            // the contact picker is hidden.
            LinearLayout layoutContatoSolicitar = findViewById(R.id.linearContatos);
            layoutContatoSolicitar.setVisibility(View.GONE);
        }

        // The add-contact button text gets the primary color from resources, independent of the
        // chosen theme.
        btnAdicionarContatoSolicitar.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));

        Log.i(CICLO_DE_VIDA,"onCreate");

    }


    /**
     * Inicia as listas de dados.
     */
    private void inicializarDados() {
        // The lists are created only here and later just cleared and refilled, so these same
        // ArrayList instances persist, which keeps the Serializable cast in
        // iniciarTelaAdicionarContato valid.
        mContratos = new ArrayList<>();
        mContatos = new ArrayList<>();
        mTopicos = new ArrayList<>();

        mComplementos = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        // Fields are reloaded on every resume, including a return from the add-contact screen,
        // using whatever itemAtend holds at that moment.
        super.onResume();

        //**Carregar campos
        carregarCampos(this);

    }

    /**
     * Carrega os campos para a activity.
     */
    private void carregarCampos(Context context) {
        // The dialog is local to this call, so each load dismisses its own one; it is created
        // cancelable and then made non-cancelable, for touches outside as well.
        final ProgressDialog dialog = ProgressDialog.show(
                context,
                getString(R.string.aguarde),
                getString(R.string.carregando_campos),
                false,
                true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Preference reads and the web-service call run off the UI thread; the response reaches
        // onReturnFromPost(JsonObject, boolean) through the listener handed over in
        // carregarCamposAtendimento.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //Pegar dados salvos no share preferences
                SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                // A missing cnpj is passed on as null to criarChaveIntegracao.
                String cnpj = pref.getString("cnpj", null);
                ChaveIntegracao chaveActivity = new ChaveIntegracao();
                String chaveCtrlAcesso = chaveActivity.criarChaveIntegracao(cnpj);

                // Defaults to 0 when no client code has been stored.
                int codigoCliente = pref.getInt("codigo_cliente", 0);

                try{
                    //Solicitar os campos ao webservice
                    carregarCamposAtendimento(chaveCtrlAcesso,codigoCliente,itemAtend);

                }catch (Exception e){
                    Log.d(CATEGORIA_CARREGAR_CAMPOS, "Deu ruim: " + e.getMessage());
                    e.printStackTrace();
                }finally {
                    // Dismissal depends only on carregarCamposAtendimento returning or throwing,
                    // not on onReturnFromPost having run.
                    dialog.dismiss();
                }

            }
        }).start();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart, so the listener is registered again after each restart, replacing the
        // previous one.
        spnTipoAtendimentoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                Log.i("pref","pref: "+pref.getInt("error",0));
                boolean erroAoObterDados = false;

                ConnectionDetector cd = new ConnectionDetector(getBaseContext());

                // Example: choosing position 2 sets itemAtend to TECNICO and, when online and no
                // stored error is flagged, reloads the fields for that type; a position above 3
                // would keep the previous code.
                if(position == 0){

                    itemAtend = CAMPO_VAZIO;

                } else {

                    // Any real type enables the topic spinner; position 0 leaves its enabled state
                    // unchanged.
                    spnTopicoSolicitar.setEnabled(true);

                    if(position == 1){

                        itemAtend = ADMINISTRATIVO_FINANCEIRO;

                    }else if (position == 2){
                        itemAtend = TECNICO;
                    }else if (position == 3){
                        itemAtend = COMERCIAL;
                    }

                }

                // A reload is skipped when offline (with a toast) or when the stored "error"
                // preference is 1; the chosen type is still kept in itemAtend for the next send.
                if(!cd.isConnectingToInternet()){
                    Toast.makeText(getBaseContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    erroAoObterDados = true;

                } else if(pref.getInt("error",0) == 1){
                    erroAoObterDados = true;
                }


                if(!erroAoObterDados){
                    carregarCampos(view.getContext());
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getBaseContext(), "Teste", Toast.LENGTH_SHORT).show();
            }
        });

        Log.i(CICLO_DE_VIDA,"onStart");
    }

    /**
     * Inicia o layout dentro da classe
     */
    private void inicializarLayout() {

        spnTipoAtendimentoSolicitar = findViewById(R.id.spnTipoAtendimentoSolicitar);

        spnContatoSolicitar = findViewById(R.id.spnContatoSolicitar);
        spnContratoSolicitar = findViewById(R.id.spnContratoSolicitar);
        spnTopicoSolicitar = findViewById(R.id.spnTopicoSolicitar);

        edtAssuntoSolicitar = findViewById(R.id.edtAssuntoSolicitar);

        btnAdicionarContatoSolicitar = findViewById(R.id.btnAdicionarContatoSolicitar);

        // Resolves the selection back to the Contrato in mContratos with the same number; the
        // empty-number placeholder at index 0 leaves mContratoSelecionado null, so the request
        // then carries a null contract number.
        spnContratoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //**Pega o item que está selecionado no spinner
                Contrato contratoAux = (Contrato) spnContratoSolicitar.getSelectedItem();
                mContratoSelecionado = null;

                //**Ignorar contrato sem numero
                if(contratoAux!= null && !contratoAux.getNumero().isEmpty()){

                    // Stops at the first contract whose number matches, so duplicate numbers
                    // resolve to the earliest one in the list.
                    for(Contrato contrato : mContratos){
                        if(contrato.getNumero().equals(contratoAux.getNumero())){
                            mContratoSelecionado = contrato;
                            break;

                        }
                    }
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnContatoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Matches the selected item's toString() text against getNomeContato();
                // mContatoSelecionado is not cleared first, so a selection with no matching name
                // keeps the previous contact.
                String nomeContato = spnContatoSolicitar.getSelectedItem().toString();

                if(nomeContato != null) {
                    // The loop does not stop at a match, so with duplicate names the last contact
                    // in the list wins.
                    for (Contato contato : mContatos) {
                        if (contato.getNomeContato().equals(nomeContato)) {
                            mContatoSelecionado = contato;
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnTopicoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String descricaoTopico = spnTopicoSolicitar.getSelectedItem().toString();

                if(descricaoTopico != null) {
                    // Same matching as for contacts, using getDescricaoTopico(): there is no
                    // reset, and the last topic with an equal description wins.
                    for (Topico topico : mTopicos) {
                        if (topico.getDescricaoTopico().equals(descricaoTopico)) {
                            mTopicoSelecionado = topico;
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Atualiza os componentes do adapters
     */
    private void updateAdapters() {

        // New adapters are built over the shared lists after every successful load; each spinner
        // shows its items' toString() text, which the contact and topic listeners compare against.
        ArrayAdapter contratosAdapter = new ArrayAdapter(getBaseContext(),android.R.layout.simple_spinner_dropdown_item,mContratos);
        contratosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnContratoSolicitar.setAdapter(contratosAdapter);

        ArrayAdapter contatosAdapter = new ArrayAdapter(getBaseContext(),android.R.layout.simple_spinner_dropdown_item,mContatos);
        contatosAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnContatoSolicitar.setAdapter(contatosAdapter);

        ArrayAdapter topicoAdapter = new ArrayAdapter(getBaseContext(),android.R.layout.simple_spinner_dropdown_item,mTopicos);
        topicoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTopicoSolicitar.setAdapter(topicoAdapter);

    }

    /**
     * Inicia AdicionarContatoActivity
     * @param v
     */
    public void iniciarTelaAdicionarContato(View v) {
        Intent i = new Intent(this, AdicionarContatoAcitivty.class);

        // The cast holds because mComplementos is only ever the ArrayList created in
        // inicializarDados; the add-contact screen receives the complements from the last load.
        i.putExtra(AdicionarContatoAcitivty.INTENT_EXTRA,(Serializable)mComplementos);

        startActivity(i);

    }

    /**
     * Método para barra superior
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

    /**
     * Inflar e cria Options Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_enviar_dados, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Direciona o botão na barra superior para voltar
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen; the send item validates input and then posts the
        // request on a worker thread.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.menuEnviarDados:

                boolean erros = false;
                ConnectionDetector cd = new ConnectionDetector(this);
                // When offline, both this no-connection toast and the generic fill-in toast below
                // are shown.
                if(!cd.isConnectingToInternet()){
                    Toast toast = Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT);
                    toast.show();
                    erros = true;

                } else if(edtAssuntoSolicitar.getText().toString().trim().length() == 0 ||
                        spnTipoAtendimentoSolicitar.getSelectedItem().equals("")){
                    // A blank or whitespace-only subject, or a type spinner whose selected item
                    // equals the empty string, moves focus to the subject field and blocks
                    // sending.
                    edtAssuntoSolicitar.requestFocus();
                    erros = true;

                }

                if(!erros){
                    // Kept in the dialog field because run() on the worker thread dismisses it
                    // after solicitarNovoAtt returns or throws.
                    dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.enviando_dados),false, true);

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    // The activity itself is the Runnable, so run() below executes off the UI
                    // thread.
                    Thread thread = new Thread(this);
                    thread.start();
                    Log.i(CATEGORIA_CARREGAR_CAMPOS, "Iniciando uma nova Thread");
                } else{
                    Toast.makeText(this, "Preencha os campos corretamente", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Worker entry for sending: it builds the integration key from the stored cnpj into
     * chaveIntegracao, sends the request, logs any exception and closes the dialog in finally.
     */
    @Override
    public void run() {

        //carregar dados do chaveIntegração do arquivo
        SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String cnpj = pref.getString("cnpj",null);

        ChaveIntegracao chaveActivity = new ChaveIntegracao();
        chaveIntegracao = chaveActivity.criarChaveIntegracao(cnpj);

        try{
            solicitarNovoAtt();
        } catch (Exception e){
            Log.e(CATEGORIA_CARREGAR_CAMPOS, e.getMessage(), e);

        }finally {
            dialog.dismiss();
        }

    }

    /**
     * Shows the service's failure text in a non-cancelable alert that only its OK button closes.
     */
    private void alertCustomizadoJaExiste(String mensagem){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.aviso);

        builder.setMessage(mensagem);

        builder.setCancelable(false);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Tints a field with the stored accent color while focused and grey otherwise. Colors are
     * stored in "URLPREFS" without the leading "#", which is added here; a missing key yields
     * "#null", which Color.parseColor rejects with IllegalArgumentException.
     */
    private void changeBottomColor(EditText campo){
        SharedPreferences prefs = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        String colorPrimary = "#" + prefs.getString("colorPrimary",null);
        String colorAccent = "#" + prefs.getString("colorAccent",null);
        String colorPrimaryDark = "#" + prefs.getString("colorPrimaryDark",null);

        // ColorStateList uses the first state set the view matches, in this order; an enabled
        // field matches the second entry and gets the accent, while a disabled one only matches
        // the fourth and gets grey.
        int[][] estados = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused,android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{},
        };

        final ColorStateList corEstados = new ColorStateList(estados,
                new int[]{Color.parseColor(colorAccent), Color.parseColor(colorAccent), Color.parseColor(colorAccent), Color.parseColor("#d3d3d3"), Color.parseColor("#d3d3d3")}
        );

        //estados para transparente
        final ColorStateList corEstadosTransparent = new ColorStateList(estados,
                new int[]{Color.parseColor("#d3d3d3"), Color.parseColor("#d3d3d3"), Color.parseColor("#d3d3d3"), Color.parseColor("#d3d3d3"), Color.parseColor("#d3d3d3")}
        );

        // Each focus change swaps between the two lists and also recolors the field through
        // EditTextTint; a tint error is caught and ignored.
        campo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus){
                    campo.setBackgroundTintList(corEstados);
                    try {
                        EditTextTint.applyColor(campo, Color.parseColor(colorAccent));
                    } catch (EditTextTint.EditTextTintError e) {
                    }
                } else {
                    campo.setBackgroundTintList(corEstadosTransparent);
                    try {
                        EditTextTint.applyColor(campo, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError e) {
                    }
                }

            }

        });

    }

    /**
     * Assembles the new-request envelope from the current selections and preferences and posts it;
     * the answer arrives in onReturnFromPost(boolean, String).
     */
    private void solicitarNovoAtt(){

        // Outside the chat flow an empty contact code is sent when no contact is selected; origem
        // stays null except in the chat flow.
        String codigoContato ="";
        String origem = null;

        //**Verifica se a tela foi aberta a partir do chat

        if(getIntent().getStringExtra("fromChat") != null){
            // From the chat, the contact id comes from the ChatCentral singleton and origem is set
            // to "S".
            codigoContato = String.valueOf(ChatCentral.getInstance().getContatoId());
            origem = "S";
        } else{

            if(mContatoSelecionado!= null){
                codigoContato = mContatoSelecionado.getCodigoContato();
            }

        }

        // 0 is sent when no topic is selected; a non-numeric topic code makes Integer.parseInt
        // throw NumberFormatException, which run() logs, and nothing is sent.
        int codigoTopico = 0;


        //**Pegar codigo do cliente, usuario para enviar para o WEBSERVICE

        SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        //**Autenticacao
        ChaveIntegracao chaveActivity = new ChaveIntegracao();

        String chave =  chaveActivity.criarChaveIntegracao(pref.getString("cnpj",null));

        // The stored "usuario" goes into both Autenticacao and DadosAtendimento.
        Autenticacao autenticacao = new Autenticacao(chave, pref.getString("usuario",null));

        //**DadosAtendimento
        if(mTopicoSelecionado != null) codigoTopico = Integer.parseInt(mTopicoSelecionado.getCodigoTopico());
        String numeroContrato = null;
        if(mContratoSelecionado != null) numeroContrato = mContratoSelecionado.getNumero();

        // The client code defaults to 0, and the subject is sent as typed: validation trimmed it
        // only to test for blankness.
        DadosAtendimento dadosAtendimento = new DadosAtendimento(pref.getInt("codigo_cliente",0), pref.getString("usuario",null),itemAtend,codigoTopico,codigoContato,numeroContrato,edtAssuntoSolicitar.getText().toString(),origem);

        //**SolicitarNovoAtendimento

        SolicitarNovoAtendimento solicitarNovoAtendimento = new SolicitarNovoAtendimento(autenticacao,dadosAtendimento);

        EnvelopeSolicitarNovoAtendimento envelope = new EnvelopeSolicitarNovoAtendimento(solicitarNovoAtendimento);

        String urlBase = pref.getString("host_base",null);

        // Posts to the base URL stored under "host_base", passing this activity along with it.
        EnviarSolicitarNovoAtendimento envioSolicitarNovoAtendimento = new EnviarSolicitarNovoAtendimento(urlBase,this);
        envioSolicitarNovoAtendimento.enviarSolicitarNovoAtendimentoCallback(envelope);//chama o metodo post

    }

    /**
     * On success shows a toast and closes; from the chat it first opens BeforeChatActivity so the
     * user lands on the pre-chat screen. On failure the service's text is shown in an alert and
     * the screen stays open for another attempt.
     */
    public void onReturnFromPost(boolean success, @Nullable String text) {

        if(success){

            Toast.makeText(this, R.string.solicitarSucesso, Toast.LENGTH_SHORT).show();

            //**Verifica se a intent é a tela de chat e retorna para o pre-chat antes de encerrar
            if(getIntent().getStringExtra("fromChat") != null){
                startActivity(new Intent(this, BeforeChatActivity.class));
                finish();
            }

            finish();

        } else{
            alertCustomizadoJaExiste(text);
        }

    }

    /**
     * Envia ao webservice o pedido de carregamento dos campos de atendimento.
     * @param chaveCtrlAcesso
     * @param codigoCliente
     * @param itemAtend
     */
    private void carregarCamposAtendimento(String chaveCtrlAcesso, int codigoCliente, String itemAtend) {
        // Field-load request: key and user form the Autenticacao, client code and type form this
        // load's own DadosAtendimento model, and both are wrapped twice before posting to
        // "host_base".
        SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(
                chaveCtrlAcesso,
                pref.getString("usuario", null)
        );

        com.qualato.central.Model.carregarcamposatendimento.DadosAtendimento dadosAtendimento = new com.qualato.central.Model.carregarcamposatendimento.DadosAtendimento(
                codigoCliente,
                itemAtend
        );

        CamposAtendimentoElementoJson caej = new CamposAtendimentoElementoJson(autenticacao, dadosAtendimento);

        EnvelopeCamposAtendimento envelope = new EnvelopeCamposAtendimento(caej);

        EnviarCarregamentoCamposAtendimento enviarCarregamentoCamposAtendimento = new EnviarCarregamentoCamposAtendimento(pref.getString("host_base", null), this);

        enviarCarregamentoCamposAtendimento.enviarCarregamentoCamposAtendimento(envelope);

    }

    /**
     * Only a successful response whose "status" is "1" is applied; anything else shows the
     * naoCarregouCampos toast and leaves the previous lists in place.
     */
    @Override
    public void onReturnFromPost(JsonObject retorno, boolean isSucess) {
        if(isSucess && retorno != null && retorno.get("status").getAsString().equals("1")){
            JsonArray array = retorno.get("result").getAsJsonArray();
            // TypeToken preserves the generic element type so Gson builds CamposAtendimento
            // objects; only element 0 of "result" is read, so an empty array throws
            // IndexOutOfBoundsException.
            Type collectionType = new TypeToken<List<CamposAtendimento>>(){}.getType();
            mCamposCarregados = new Gson().fromJson(array,collectionType);
            mContratos.clear();
            // The empty-number Contrato always goes first, giving the spinner a no-contract choice
            // that the contract listener maps to null.
            Contrato contratoAux = new Contrato();
            contratoAux.setNumero(CAMPO_VAZIO);
            mContratos.add(contratoAux);
            mContratos.addAll(mCamposCarregados.get(0).getContratos());

            // Size 1 means only the placeholder is present, so no contracts came back and the
            // contract row is hidden; two contracts, for example, give size 3 and the row stays
            // visible.
            if(mContratos.size() == 1)
                findViewById(R.id.linearContrato).setVisibility(View.GONE);

            mContatos.clear();
            // Contacts, complements and topics are replaced in place without a placeholder, so
            // their spinners begin on the first real entry.
            mContatos.addAll(mCamposCarregados.get(0).getContatos());
            mComplementos.clear();
            mComplementos.addAll(mCamposCarregados.get(0).getComplementos());

            mTopicos.clear();
            mTopicos.addAll(mCamposCarregados.get(0).getTopicos());

            // Spinners are rebuilt only after every list has been refilled.
            updateAdapters();
        } else{
            Toast.makeText(this,R.string.naoCarregouCampos,Toast.LENGTH_SHORT).show();
        }
    }

}
