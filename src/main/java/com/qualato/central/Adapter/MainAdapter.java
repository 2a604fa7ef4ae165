/*
 * Supplies the rows of the main menu: each entry of partesPermissoes is a code string, and getView
 * turns codes "1" to "11" and "75" into an icon, a label and a click action. Most actions clear
 * the "error" preference, then either stop with a toast when offline, pass to the activity's
 * verificaSessao when the stored final_sessao time has passed, or start a screen. Code "1" instead
 * shows a progress dialog and starts BuscarCadastroRunnable, which fills cnpj and chaveIntegracao
 * and calls buscarCadastro. onReturnFromPost receives the JSON result, replaces the stored
 * customer data in SQLite and opens a data screen.
 */
package com.qualato.central.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.BaseActivity;
import com.qualato.central.ContatoActivity;
import com.qualato.central.ContatosChatActivity;
import com.qualato.central.ContratoFranquiasActivity;
import com.qualato.central.DadosCadastraisActivity;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.ExtratoAutenticacaoActivity;
import com.qualato.central.GraficosUsoActivity;
import com.qualato.central.HistoricoAtendimentosActivity;
import com.qualato.central.HistoricoPagamentosActivity;
import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.MeusDadosActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.buscacliente.BuscaClienteElementoJson;
import com.qualato.central.Model.buscacliente.DadosBuscarCliente;
import com.qualato.central.Model.buscacliente.EnvelopeBuscaCliente;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarBuscaCliente;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.SolicitarAtendimentoActivity;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.Date;

public class MainAdapter extends BaseAdapter  implements JsonResponseInterface {

	private static final String CATEGORIA_DADOS      = "dados";
	private static final String CATEGORIA            = "centralBuscar";

	/**
	 * Epoch milliseconds of the latest click and of the stored session end. Each click handler
	 * overwrites both just before comparing them, so they carry no state from one click to the
	 * next.
	 */
	private long horaAtual;
	private long finalSessao;

	private Handler   handler        = new Handler();

	//variaveis dados
	private String nome            = "";
	/**
	 * These fields, together with nome above, are set only in onReturnFromPost from the reply's
	 * result object and are then written, trimmed, to SQLite.
	 */
	private String cnpj_cnpf       = "";
	private String rg              = "";
	private String cep             = "";
	private String uf              = "";
	private String cidade          = "";
	private String bairro          = "";
	private String endereco        = "";
	private String numero          = "";
	private String complemento     = "";
	private String telComercial    = "";
	private String telResidencial  = "";
	private String telCelular      = "";
	private String email           = "";

	/**
	 * Host activity, used to inflate rows, read preferences and strings, run verificaSessao and
	 * start the destination screens.
	 */
	BaseActivity activity;

	/**
	 * Package-private so BuscarCadastroRunnable can fill it, and cnpj below, on its worker thread
	 * before calling buscarCadastro.
	 */
	String chaveIntegracao;
	String cnpj;

	/**
	 * Permission codes, one per row; null is allowed and gives an empty list.
	 */
	private String[] partesPermissoes;

	private ProgressDialog diaglog;
	/**
	 * Progress dialog of the code "1" lookup. It is assigned on the UI thread before the worker
	 * starts and dismissed in BuscarCadastroRunnable's finally block, so each new click replaces
	 * the reference.
	 */
	ProgressDialog dialog;

	public MainAdapter(String[] partesPermissoes, BaseActivity activity){
		this.activity = activity;
		this.partesPermissoes = partesPermissoes;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows rather than a NullPointerException in the list.
		if (partesPermissoes != null) {
			return partesPermissoes.length;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw code string; position must be within 0 to getCount()-1.
		return partesPermissoes[position];
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids: every position reports 0.
		return 0;
	}

	/**
	 * Inflates a new row on every call and ignores convertView. It then sets the icon, label and
	 * click action by exact string match on the code, so "01" or " 1" fall through every branch
	 * and produce a bare row.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Pega o layout para exibir na tela
		View layout = activity.getLayoutInflater().inflate(R.layout.item_main, null);

		//recuperar dados preferencias
		SharedPreferences preferences = layout.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

		TextView menu = layout.findViewById(R.id.txtItemMenu);
		ImageView img = layout.findViewById(R.id.imgItemMenu);

		String permissao = partesPermissoes[position];

		// Code "1" is the only entry that blocks input with a dialog while it works; the other
		// checked entries open their screen at once.
		if(permissao.equals("1")) {
			img.setImageResource(R.drawable.ic_account_edit_white_48dp);
			menu.setText(layout.getResources().getString(R.string.dadosCadastrais));
			img.setOnClickListener(v -> {

				// Set to true by whichever check fails; the action runs only while it stays false.
				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = layout.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(layout.getContext());
				horaAtual = data.getTime();
				// A missing final_sessao reads as 0, so any current time counts as expired and the
				// click goes to verificaSessao.
				finalSessao = preferences.getLong("final_sessao", 0);

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					// Connectivity is tested first, so when offline with an expired session only
					// this toast appears and verificaSessao is not called.
					Toast.makeText(layout.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					// An end time equal to the current time already counts as expired; nothing
					// else starts after handing over to the activity.
					activity.verificaSessao();
					verificacao = true;
				}

				if (!verificacao) {
					String msg = activity.getString(R.string.aguarde);

					// The last argument asks for a cancelable dialog, but the two calls below turn
					// that off, so the dialog stays until the worker dismisses it.
					dialog = ProgressDialog.show(v.getContext(), msg, activity.getString(R.string.carregando_dados_cadastrais), false, true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);

					// The lookup runs off the UI thread; the row is passed only so the runnable
					// can reach a Context for its preferences.
					Thread bct = new Thread(new BuscarCadastroRunnable(this, layout));
					bct.start();
				}
			});
		}else if(permissao.equals("2")) {
			// Codes "2" to "8" and "10" repeat the same reset, connectivity and session checks as
			// code "1" and differ only in icon, label and the activity started.
			menu.setText(layout.getResources().getString(R.string.debitosPendentes));
			img.setImageResource(R.drawable.ic_attach_money_white_48dp);
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = data.getTime();
				// preferences was captured when the row was built, but getLong reads the value
				// stored at click time, so a session renewed after inflation is seen.
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				if(!verificacao){
					// Started from the clicked view's Context, which belongs to the activity that
					// inflated the row.
					Intent intent = new Intent(v.getContext(), DebitosPendentesActivity.class);
					v.getContext().startActivity(intent);
				}
			});
		}else if(permissao.equals("3")) {
			img.setImageResource(R.drawable.ic_calendar_clock_white_48dp);
			menu.setText(layout.getResources().getString(R.string.historicoPagamento));
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				// The reset uses v's Context while code "1" uses the row's; both reach the same
				// USER_INFORMATION file.
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = data.getTime();
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				if(!verificacao){
					Intent intent = new Intent(v.getContext(), HistoricoPagamentosActivity.class);
					v.getContext().startActivity(intent);
				}
			});
		}else if(permissao.equals("4")) {
			img.setImageResource(R.drawable.ic_calendar_plus);
			menu.setText(layout.getResources().getString(R.string.solicitarAtendimento));
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = data.getTime();
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				// No extras are put on these intents, so the screens started here get no customer
				// code, unlike the code "1" path.
				if(!verificacao){
					Intent intent = new Intent(v.getContext(), SolicitarAtendimentoActivity.class);
					v.getContext().startActivity(intent);
				}
			});
		}else if(permissao.equals("5")) {
			img.setImageResource(R.drawable.ic_restore);
			menu.setText(layout.getResources().getString(R.string.historicoAtendimento));
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = data.getTime();
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				if(!verificacao){
					Intent intent = new Intent(v.getContext(), HistoricoAtendimentosActivity.class);
					v.getContext().startActivity(intent);
				}
			});
		}else if(permissao.equals("6")) {
			img.setImageResource(R.drawable.ic_elevation_rise);
			menu.setText(layout.getResources().getString(R.string.graficosUso));
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = data.getTime();
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				if(!verificacao){
					Intent intent = new Intent(v.getContext(), GraficosUsoActivity.class);
					v.getContext().startActivity(intent);
				}
			});
		}else if(permissao.equals("7")) {
			img.setImageResource(R.drawable.ic_file_document);
			menu.setText(layout.getResources().getString(R.string.extratoAutenticacoes));
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = data.getTime();
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				if(!verificacao){
					Intent intent = new Intent(v.getContext(), ExtratoAutenticacaoActivity.class);
					v.getContext().startActivity(intent);
				}
			});
		}
		else if(permissao.equals("8")) {
			// Code "8" sits after "7" in the chain; order among branches does not matter, since
			// each code matches at most one equals test.
			img.setImageResource(R.drawable.ic_contratosfranquias);
			menu.setText(layout.getResources().getString(R.string.consultAoConsumoFranquia));
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = data.getTime();
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				if(!verificacao){
					Intent intent = new Intent(v.getContext(), ContratoFranquiasActivity.class);
					v.getContext().startActivity(intent);
				}
			});
		}else if(permissao.equals("10")) {
			img.setImageResource(R.drawable.ic_map_marker_radius);
			menu.setText(layout.getResources().getString(R.string.contato));
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				Date data = new Date();

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = data.getTime();
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				if(!verificacao){
					Intent intent = new Intent(v.getContext(), ContatoActivity.class);
					v.getContext().startActivity(intent);
				}
			});
		}else if(permissao.equals("9")) {
			// Code "9" is tested after "10". Unlike the other checked entries, it starts
			// MeusCartoesActivity through the adapter's activity instead of the clicked view's
			// Context.
			img.setImageResource(R.drawable.ic_credit_card_black_24dp);
			// Passing the resource id directly gives the same text as fetching the string first,
			// as the other branches do.
			menu.setText(R.string.meus_cartoes);
			img.setOnClickListener(v -> {

				boolean verificacao = false;

				// limpar mensagem de erro. para verificar se sessão esta ok!
				SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
				editor.putInt("error", 0);
				editor.apply();

				ConnectionDetector cd = new ConnectionDetector(v.getContext());
				horaAtual = new Date().getTime();
				finalSessao = preferences.getLong("final_sessao", 0);
				verificacao = false;

				//verificar se tem conexão com a internet
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
					verificacao = true;
				} else if (horaAtual >= finalSessao) {
					activity.verificaSessao();
					verificacao = true;
				}

				if(!verificacao){
					Intent intent = new Intent(activity, MeusCartoesActivity.class);
					activity.startActivity(intent);
				}
			});
		}else if(permissao.equals("11")) {
			// A missing ws_version reaches ValidaVersaoWS as null. Its check against "35000000"
			// decides whether this row is an exit entry or is hidden.
			ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));

			if(!validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
				img.setImageResource(R.drawable.ic_logout);
				menu.setText(layout.getResources().getString(R.string.sair));
				img.setOnClickListener(v -> {
					AlertDialog.Builder alerta = new AlertDialog.Builder(v.getContext());
					alerta.setTitle(R.string.sair);
					alerta.setMessage(R.string.certeza);
					// The empty handler still closes the dialog, since AlertDialog buttons dismiss
					// it by default.
					alerta.setNegativeButton(R.string.nao, (dialog, which) -> {
					});
					alerta.setPositiveButton(R.string.sim, (dialog, which) -> {
						// Finishes the activity, then System.exit(0) ends the whole process, not
						// just this screen.
						activity.finish();
						System.exit(0);
					});
					alerta.show();
				});
			}else{
				// A hidden row still counts in getCount and keeps its position; only its view
				// collapses.
				layout.setVisibility(View.GONE);
			}
		}
		else if(permissao.equals("75")) {
			img.setImageResource(R.drawable.ic_wechat);
			menu.setText(R.string.chat);
			// Code "75" checks only connectivity: no error reset and no session test happen before
			// the chat contacts screen opens.
			img.setOnClickListener(v -> {
				ConnectionDetector cd = new ConnectionDetector(layout.getContext());
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(layout.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(activity, ContatosChatActivity.class);
					activity.startActivity(intent);
				}
			});
		}

		// Unmatched codes still return the inflated row, with the layout's default icon and text
		// and no click listener.
		return layout;
	}

	/**
	 * Wraps the request in layers: Autenticacao from the key and the stored usuario,
	 * DadosBuscarCliente from the code, then BuscaClienteElementoJson and EnvelopeBuscaCliente. It
	 * hands the result to EnviarBuscaCliente for host_base, with this adapter as its
	 * JsonResponseInterface. It runs on BuscarCadastroRunnable's thread, and a missing usuario or
	 * host_base is passed on as null.
	 */
	final void buscarCadastro(String chaveIntegracao, int codigo){

		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));
		DadosBuscarCliente dadosBuscarCliente = new DadosBuscarCliente(codigo);
		BuscaClienteElementoJson buscaClienteElementoJson = new BuscaClienteElementoJson(autenticacao, dadosBuscarCliente);
		EnvelopeBuscaCliente envelopeBuscaCliente = new EnvelopeBuscaCliente(buscaClienteElementoJson);
		EnviarBuscaCliente enviarBuscaCliente = new EnviarBuscaCliente(preferences.getString("host_base", null), this);
		enviarBuscaCliente.enviarBuscaCliente(envelopeBuscaCliente);
	}

	/**
	 * Saves and navigates only when the call succeeded, object is non-null and status reads "1";
	 * every other case shows the clienteNaoLocalizado toast. status, result and every key read
	 * below must be present, because Gson's get returns null for a missing key and the chained
	 * call then throws.
	 */
	@Override
	public void onReturnFromPost(JsonObject object, boolean success) {

		if(success){
			if(object != null){
				// getAsString also accepts a numeric status, so a JSON 1 matches "1" just as the
				// string form does.
				if(object.get("status").getAsString().equals("1")) {
					//carregar dados preferencias
					SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

					// Taken from preferences rather than from the reply; an absent value gives 0,
					// which is saved and sent on as "0".
					int codigo_cliente = preferences.getInt("codigo_cliente", 0);

					// Strips ;, !, ? and } from the name, e.g. "Loja; Central!" becomes "Loja
					// Central"; Endereco and Complemento below are cleaned the same way.
					nome = object.get("result").getAsJsonObject().get("Nome").getAsString().replaceAll("[;!?}]", "");
					cnpj_cnpf = object.get("result").getAsJsonObject().get("CNPJ_CNPF").getAsString();
					rg = object.get("result").getAsJsonObject().get("RG_IE").getAsString();
					cep = object.get("result").getAsJsonObject().get("CEP").getAsString();
					uf = object.get("result").getAsJsonObject().get("UF").getAsString();
					cidade = object.get("result").getAsJsonObject().get("Cidade").getAsString();
					bairro = object.get("result").getAsJsonObject().get("Bairro").getAsString();
					endereco = object.get("result").getAsJsonObject().get("Endereco").getAsString().replaceAll("[;!?}]", "");
					numero = object.get("result").getAsJsonObject().get("Numero").getAsString();
					complemento = object.get("result").getAsJsonObject().get("Complemento").getAsString().replaceAll("[;!?}]", "");
					telComercial = object.get("result").getAsJsonObject().get("TelComercial").getAsString();
					telResidencial = object.get("result").getAsJsonObject().get("TelResidencial").getAsString();
					telCelular = object.get("result").getAsJsonObject().get("TelCelular").getAsString();
					email = object.get("result").getAsJsonObject().get("Email").getAsString().replaceAll("[;,:!?} ]", "");

					//Abrir Banco de dados
					SQLiteHelper banco = new SQLiteHelper(activity);

					//Deletar dados no Banco
					banco.deletar_registros_dados();

					//salvar dados no banco
					banco.salvar_dados(String.valueOf(codigo_cliente), nome.trim(), cnpj_cnpf.trim(), rg.trim(),
							cep.trim(), uf.trim(), cidade.trim(), bairro.trim(), endereco.trim(), numero.trim(),
							complemento.trim(), telComercial.trim(), telResidencial.trim(), telCelular.trim(), email.trim());

					//fechar banco
					banco.close();

					// Runs after the table was cleared and refilled above. The same ws_version
					// check that hides the code "11" row chooses MeusDadosActivity when true and
					// DadosCadastraisActivity otherwise.
					Intent intent = new Intent(activity, new ValidaVersaoWS(preferences.getString("ws_version", null)).validarVersaoWSMostrarNovosMenus("35000000") ? MeusDadosActivity.class : DadosCadastraisActivity.class);
					// The customer code travels as a String extra under "codigo".
					intent.putExtra("codigo", String.valueOf(codigo_cliente));
					activity.startActivity(intent);
				}else {
					// A reply was received, but its status is not "1".
					Toast.makeText(activity, R.string.clienteNaoLocalizado, Toast.LENGTH_SHORT).show();
				}
			}else {
				// The call succeeded but delivered a null object.
				Toast.makeText(activity, R.string.clienteNaoLocalizado, Toast.LENGTH_SHORT).show();
			}
		}
		else{
			// The call failed; the same message is shown, so a network error and an unknown
			// customer look alike to the user.
			Toast.makeText(activity, R.string.clienteNaoLocalizado, Toast.LENGTH_SHORT).show();
		}
	}
}
