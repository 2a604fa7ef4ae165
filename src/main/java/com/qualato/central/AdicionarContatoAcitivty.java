/*
 * Lets the user enter a contact's name, optional email, up to three optional phone numbers, a
 * complement and a contact type, then validates the form and sends a registration request off the
 * main thread. onCreate applies the theme, binds the views and fills the complement spinner from
 * the list passed in the launching intent. The send menu item checks the fields, shows a blocking
 * progress dialog and starts a thread on run(). run() strips the phone masks and calls
 * cadastrarContato, which builds the request from stored preferences and form values and hands it
 * to EnviarCadastrarContato together with this activity. onReturnFromPost turns a success flag
 * into either a reset-and-finish or a warning dialog. The spinner listeners fill tipo and
 * mComplementoSelecionado, and the worker thread fills telefone1..3; cadastrarContato then reads
 * all of these.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CadastrarContato.CadastrarContato;
import com.qualato.central.Model.CadastrarContato.DadosContato;
import com.qualato.central.Model.CadastrarContato.EnvelopeCadastrarContato;
import com.qualato.central.Model.post.ComplementoCarregarCampos;
import com.qualato.central.Model.post.ComplementoChat;
import com.qualato.central.Model.post.ComplementoGenerico;
import com.qualato.central.Retrofit.EnviarCadastrarContato;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TelefoneMaskUtil;
import com.qualato.central.Util.TemaAplicativo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing Runnable lets the send action start a worker thread with new Thread(this), which
 * runs run().
 */
public class AdicionarContatoAcitivty extends AppCompatActivity implements Runnable {

	// Extras
	public static final String INTENT_EXTRA = "AdicionarContato_Extra";
	/**
	 * Key of a boolean extra that decides which complement subclass each list element is cast to.
	 */
	public static final String CHAT = "Chat";

	// Variaveis
	private EditText edtNomeAdicionar, edtEmailAdicionar, edtTelefoneAdicionar, edtTelefone2Adicionar, edtTelefone3Adicionar;
	private Spinner spnComplementoAdicionar, spnTipoAdicionar;
	/**
	 * When mIsChat is true every element is cast to ComplementoChat, otherwise to
	 * ComplementoCarregarCampos, so the list must hold only the matching subclass.
	 */
	private List<ComplementoGenerico> mComplementos;
	/**
	 * Stays null until the complement spinner reports a selection; cadastrarContato casts it and
	 * reads its code.
	 */
	private ComplementoGenerico mComplementoSelecionado;
	private ChatCentral chatCentral = ChatCentral.getInstance();
	private ProgressDialog dialog;
	private Handler handler = new Handler();
	/**
	 * tipo holds the one-letter code chosen in the type spinner; the three phone fields hold
	 * digits-only numbers written by run().
	 */
	private String tipo, telefone1, telefone2, telefone3;
	private String chaveIntegracao;
	private String[] adicionar;
	private boolean mIsChat;
	private String tema;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tema = getResources().getString(R.string.temaISuper);
		new TemaAplicativo().escolhaTemaDois(this, tema);
		setContentView(R.layout.activity_adicionar_contato);

		setupActionBar();
		init();
		initIntent();
	}
	
	/**
	 * Each phone field gets its own mask watcher, and the send validation relies on the masked
	 * text length.
	 */
	public void init(){
		edtNomeAdicionar = findViewById(R.id.edtNomeAdicionar);
		edtEmailAdicionar = findViewById(R.id.edtEmailAdicionar);
		spnComplementoAdicionar = findViewById(R.id.spnComplementoAdicionar);
		spnTipoAdicionar = findViewById(R.id.spnTipoAdicionar);

		edtTelefoneAdicionar = findViewById(R.id.edtTelefoneAdicionar);
		edtTelefoneAdicionar.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefoneAdicionar));

		edtTelefone2Adicionar = findViewById(R.id.edtTelefone2Adicionar);
		edtTelefone2Adicionar.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefone2Adicionar));

		edtTelefone3Adicionar = findViewById(R.id.edtTelefone3Adicionar);
		edtTelefone3Adicionar.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefone3Adicionar));
	}

	private void initIntent(){
		// Recebe a lista
		Intent intent = getIntent();
		// Defaults to false when the extra is absent, which selects the ComplementoCarregarCampos
		// casts.
		mIsChat = intent.getBooleanExtra(CHAT, false);
		mComplementos = (List<ComplementoGenerico>) intent.getSerializableExtra(INTENT_EXTRA);

		// Seta a List no spinner
		mComplementos.toArray();

		// The adapter shows each complement through its toString(), and that text is what the
		// selection listener compares against getNomeComplemento().
		ArrayAdapter dataAdapter = new ArrayAdapter<> (getBaseContext(), android.R.layout.simple_spinner_dropdown_item, mComplementos);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnComplementoAdicionar.setAdapter(dataAdapter);

		// Recebe a posicao do complemento selecionado
		spnComplementoAdicionar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

				String nomeComplemento = spnComplementoAdicionar.getSelectedItem().toString();

				// Matching is by name, and the loop does not stop at a hit, so when two
				// complements share a name the last one in the list becomes
				// mComplementoSelecionado.
				if(mIsChat){
					for(ComplementoGenerico genericoChat : mComplementos) {
						ComplementoChat complementoChat = (ComplementoChat) genericoChat;
						if(nomeComplemento.equals(complementoChat.getNomeComplemento())) {
							mComplementoSelecionado = genericoChat;
						}
					}
				}else {
					for(ComplementoGenerico genericoCarregarCampos : mComplementos) {
						ComplementoCarregarCampos complementoCarregarCampos = (ComplementoCarregarCampos) genericoCarregarCampos;
						if(nomeComplemento.equals(complementoCarregarCampos.getNomeComplemento())) {
							mComplementoSelecionado = genericoCarregarCampos;
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// Recebe o tipo do contato
		spnTipoAdicionar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions map to codes 0 to "G", 1 to "A" and 2 to "T"; any other position
				// leaves tipo at its previous value.
				if(position == 0){
					tipo = "G";
				}else if(position == 1){
					tipo = "A";
				}else if(position == 2){
					tipo = "T";
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_enviar_dados, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The up arrow enabled in setupActionBar closes the screen.
		case android.R.id.home:
			finish();
			return true;

		case R.id.menuEnviarDados: {
			// verificar internet
			boolean validar = false;

			// VERIFICA O ESTADO DA REDE
			ConnectionDetector connection = new ConnectionDetector(this); 
			// The checks form one else-if chain, so only the first failing field gets an error and
			// focus; validar true means nothing is sent.
			if(!connection.isConnectingToInternet()) {
				Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
				validar = true;
			}
			// Valida nome
			else if(edtNomeAdicionar.getText().toString().trim().equals("")) {
				edtNomeAdicionar.setError(getResources().getString(R.string.preenchaCorretamente));
				edtNomeAdicionar.requestFocus();
				validar = true;
			}
			// Email
			else if(!isValidEmailAddress(edtEmailAdicionar.getText().toString().trim()) && (!edtEmailAdicionar.getText().toString().equals(""))){
				edtEmailAdicionar.setError(getResources().getString(R.string.preenchaCorretamente));
				edtEmailAdicionar.requestFocus();
				validar = true;
			}
			//Numero de Telefone
			else if(!edtTelefoneAdicionar.getText().toString().isEmpty() && edtTelefoneAdicionar.length() < 15){
				edtTelefoneAdicionar.setError(getString(R.string.informe_numero_valido));
				edtTelefoneAdicionar.requestFocus();
				validar = true;
			} else if(!edtTelefone2Adicionar.getText().toString().isEmpty() && edtTelefone2Adicionar.length() < 15){
				edtTelefone2Adicionar.setError(getString(R.string.informe_numero_valido));
				edtTelefone2Adicionar.requestFocus();
				validar = true;
			} else if(!edtTelefone3Adicionar.getText().toString().isEmpty() && edtTelefone3Adicionar.length() < 15){
				edtTelefone3Adicionar.setError(getString(R.string.informe_numero_valido));
				edtTelefone3Adicionar.requestFocus();
				validar = true;
			}

			if(!validar){

				// The dialog cannot be cancelled by touch or back, so the form stays blocked until
				// run() dismisses it in its finally block.
				dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.enviando_dados), false, true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				new Thread(this).start();
				Log.i("Adicionar", "Iniciando uma nova Thread");

			}

			// Even after starting the send, this branch returns the superclass result rather than
			// true.
			return super.onOptionsItemSelected(item);
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void run() {
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

		String cnpj = sp.getString("cnpj", null);
		ChaveIntegracao integracao = new ChaveIntegracao(); 
		integracao.criarChaveIntegracao(cnpj);

		sp.getInt("codigo_cliente", 0);

		String StringDdd1 = edtTelefoneAdicionar.getText().toString();
		String StringDdd2 = edtTelefone2Adicionar.getText().toString();
		String StringDdd3 = edtTelefone3Adicionar.getText().toString();

		// The masks are removed in two steps: "(11) 98765-4321" first loses the parentheses and
		// hyphen to become "11 987654321", and then loses the space to become "11987654321".
		String numeroSemEspecial1 = StringDdd1.replaceAll("[()-]","");
		String numeroSemEspecial2 = StringDdd2.replaceAll("[()-]","");
		String numeroSemEspecial3 = StringDdd3.replaceAll("[()-]","");

		telefone1 = numeroSemEspecial1.replace(" ", "");
		telefone2 = numeroSemEspecial2.replace(" ", "");
		telefone3 = numeroSemEspecial3.replace(" ", "");

		// Any exception while building or sending is logged and reported with a toast posted
		// through runOnUiThread, because this code is off the main thread; finally closes the
		// progress dialog on success and on failure alike.
		try{
			cadastrarContato();
		} catch (Exception e) {
			Log.e("Adicionar",e.getMessage(),e);
			runOnUiThread(() -> Toast.makeText(this, R.string.erro_conexao, Toast.LENGTH_SHORT).show());
		} finally{
			dialog.dismiss();
		}
	}

	private void cadastrarContato(){
		// The integration key comes from the stored cnpj, and the user name from "usuario".
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		
		String cnpj = sp.getString("cnpj", null);
		ChaveIntegracao integracao = new ChaveIntegracao(); 
		String chaveIntegracao = integracao.criarChaveIntegracao(cnpj);
		
		Autenticacao autenticacao = new Autenticacao(chaveIntegracao, sp.getString("usuario", null));

		DadosContato dados;
		// The cast follows the same mIsChat rule as the spinner listener, so the complement code
		// read here comes from the subclass that was matched there.
		if(mIsChat){
			// The client code defaults to 0 when "codigo_cliente" is not stored.
			dados = new DadosContato(sp.getInt("codigo_cliente", 0), edtNomeAdicionar.getText().toString(),
					((ComplementoChat) mComplementoSelecionado).getCodigoComplemento(), tipo, telefone1, telefone2, telefone3, edtEmailAdicionar.getText().toString());
		} else {
			dados = new DadosContato(sp.getInt("codigo_cliente", 0), edtNomeAdicionar.getText().toString(),
					((ComplementoCarregarCampos) mComplementoSelecionado).getCodigoComplemento(), tipo, telefone1, telefone2, telefone3, edtEmailAdicionar.getText().toString());
		}

		CadastrarContato cadastro = new CadastrarContato(autenticacao, dados);

		EnvelopeCadastrarContato envelopeCadastro = new EnvelopeCadastrarContato(cadastro);

		// The request goes to the stored "host_base", and this activity is passed along with the
		// envelope.
		new EnviarCadastrarContato(sp.getString("host_base", null), this).enviarCadastrarContatoCallback(envelopeCadastro);
	}
	
	/**
	 * On success the form is cleared, SelecionarAtendimentoChatActivity is opened only when the
	 * launching intent carried a "fromChat" string (a different extra from CHAT), and the screen
	 * finishes. On failure a warning dialog is shown.
	 */
	public void onReturnFromPost (boolean isSuccess) {
		if (isSuccess) {
			Toast.makeText(AdicionarContatoAcitivty.this, R.string.contatoCadastrado, Toast.LENGTH_SHORT).show();

			edtNomeAdicionar.setText("");
			edtEmailAdicionar.setText("");
			edtTelefoneAdicionar.setText("");
			edtTelefone2Adicionar.setText("");
			edtTelefone3Adicionar.setText("");
			edtNomeAdicionar.requestFocus();

			Intent intent = getIntent();
			String verificaIntent = intent.getStringExtra("fromChat");
			if(verificaIntent != null) {
				startActivity(new Intent(this, SelecionarAtendimentoChatActivity.class));
			}
			finish();

		} else {
			alertCustomizadoJaExiste();
		}
	}

	// Alert se ja existe
	private void alertCustomizadoJaExiste(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.aviso);
		// The alert text is read from the stored "erro_Contato" value and is empty when that key
		// is missing.
		String textoEmail = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("erro_Contato", "");
		alert.setMessage(textoEmail);
		alert.setCancelable(false);

		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.show();
	}
	
	/**
	 * Set up the action bar, if available.
	 */
	private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        // The action bar can be absent for some themes, so the up arrow is enabled only when one
        // exists.
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
	}
	
	public static boolean isValidEmailAddress(String email) {
		String expression = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,4}$";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(email);
		return matcher.find() ? true : false;
	}

	/**
	 * Gives the field x and its label y an accent tint while x has focus and grey otherwise. The
	 * stored colors must be hex text without "#"; a missing key produces "#null", which
	 * Color.parseColor rejects.
	 */
	private void changeBottomColor(final EditText x, final TextView y){

		SharedPreferences sp = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);

		final String colorPrimary = "#" + sp.getString("colorPrimary", null);
		final String colorAccent = "#" + sp.getString("colorAccent", null);
		final String colorPrimaryDark = "#" + sp.getString("colorPrimaryDark", null);

		// A ColorStateList uses the first row whose states match, so enabled views get the accent
		// color and disabled views fall through to the grey rows.
		final ColorStateList colorStateBlack = new ColorStateList(
				new int[][] {
						new int[]{ android.R.attr.state_pressed},
						new int[]{ android.R.attr.state_enabled},
						new int[]{ android.R.attr.state_focused, android.R.attr.state_pressed},
						new int[]{-android.R.attr.state_enabled},
						new int[] {}
				},
				new int[] {
						Color.parseColor(colorAccent),
						Color.parseColor(colorAccent),
						Color.parseColor(colorAccent),
						Color.parseColor("#979a9e"),
						Color.parseColor("#979a9e")
				}
		);

		// Every state maps to the same grey, which gives the unfocused look.
		final ColorStateList colorStateBlank = new ColorStateList(
				new int[][] {
						new int[]{ android.R.attr.state_pressed},
						new int[]{ android.R.attr.state_enabled},
						new int[]{ android.R.attr.state_focused, android.R.attr.state_pressed},
						new int[]{-android.R.attr.state_enabled},
						new int[] {}
				},
				new int[] {
						Color.parseColor("#979a9e"),
						Color.parseColor("#979a9e"),
						Color.parseColor("#979a9e"),
						Color.parseColor("#979a9e"),
						Color.parseColor("#979a9e")
				}
		);

		x.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					x.setBackgroundTintList(colorStateBlack);
					y.setTextColor(colorStateBlack);
					// Errors from EditTextTint are ignored, so the tint list set above still
					// applies when the extra coloring fails.
					try {
						EditTextTint.applyColor(x, Color.parseColor(colorAccent));
					} catch (EditTextTint.EditTextTintError e) {
					}

				}else{
					x.setBackgroundTintList(colorStateBlank);
					y.setTextColor(colorStateBlank);
					try {
						EditTextTint.applyColor(x, Color.parseColor("#979a9e"));
					} catch (EditTextTint.EditTextTintError e) {
					}
				}
			}
		});
	}

}
