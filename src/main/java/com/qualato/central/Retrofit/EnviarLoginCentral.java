/*
 * Performs the login request and, on success, copies the returned account data into
 * SharedPrefsCentral, the MyUser singleton and the EmailBoleto table before notifying the caller.
 * An instance is built for either a LoginFragment or a LoginActivity; only one of those fields is
 * set, and later branches pick the caller by checking which is null. enviarCallback shows a
 * non-cancelable progress dialog and queues the call, and the dialog is dismissed on the success
 * and failure paths. The fragment path also compares the user with the last one stored in the
 * USER_LOG preferences and records the new one.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.Fragment.LoginFragment;
import com.qualato.central.LoginActivity;
import com.qualato.central.Model.AceiteScene;
import com.qualato.central.Model.ContratoAceite;
import com.qualato.central.Model.LoginCentral.EnvelopeLoginCentral;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.LoginCentralService;
import com.qualato.central.Util.CriptografiaSenha;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarLoginCentral {

    private SharedPrefsCentral shCentral;
    private MyUser user;
    private String hostBase;
    /**
     * Exactly one of these two is non-null, set by whichever constructor was used. It supplies the
     * Context and receives onReturnFromPost.
     */
    private LoginFragment activityFragment;
    private LoginActivity activity;

    public EnviarLoginCentral(String hostBase, LoginFragment activityFragment){
        shCentral = SharedPrefsCentral.getInstance();
        user = MyUser.getInstance();
        this.hostBase = hostBase;
        this.activityFragment = activityFragment;
    }

    public EnviarLoginCentral(String hostBase, LoginActivity activity){
        shCentral = SharedPrefsCentral.getInstance();
        user = MyUser.getInstance();
        this.hostBase = hostBase;
        this.activity = activity;
    }

    /**
     * The envelope's log data must carry the user and password, since both are read back and
     * stored after a successful login.
     */
    public void enviarCallback(EnvelopeLoginCentral envelopeLoginCentral){
        final ProgressDialog progressDialog;
        // Neither touching outside the dialog nor pressing back cancels it, so it stays up until
        // the response or failure handler dismisses it.
        if(activity != null) {

            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(activity.getString(R.string.aguarde));
            progressDialog.setMessage(activity.getString(R.string.efetuandoLogin));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }else{

            progressDialog = new ProgressDialog(activityFragment.getContext());
            progressDialog.setTitle(activityFragment.getString(R.string.aguarde));
            progressDialog.setMessage(activityFragment.getString(R.string.efetuandoLogin));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        Call<JsonObject> call = ModuloRetrofit.getService(LoginCentralService.class, hostBase).enviarPedido(envelopeLoginCentral);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Non-2xx replies go through onFailure, which dismisses the dialog and reports
                // false, so the dialog is closed on this path as well.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                progressDialog.dismiss();

                JsonObject jsonObject = response.body();

                Log.d("json","RESPONSE: " + response.body().toString());

                // Status 1 means a valid login. Any other value only reports false and leaves the
                // stored preferences untouched.
                if(jsonObject.get("status").getAsByte()==1){

                    if(activity==null) {

                        SharedPreferences sharedPref = activityFragment.getActivity().getSharedPreferences("USER_LOG", Context.MODE_PRIVATE);
                        String lastUser = sharedPref.getString("lastUser", null);
                        String usuario = envelopeLoginCentral.getLog().getDados().getUsuario();

                        // When a previous user is recorded and differs from the one logging in,
                        // the keys deseja_vincular, vezes_entrou and usuario_digital are reset,
                        // the MN data is cleared and the badge is rechecked, so the new user does
                        // not inherit them. On a first login, with no lastUser, nothing is reset.
                        // The typed user must be non-null for equals.
                        if(lastUser != null) {

                            if (!usuario.equals(lastUser)) {
                                shCentral.insertValueDI("deseja_vincular", false);
                                shCentral.insertValueDI("vezes_entrou", 0);
                                shCentral.insertValueDI("usuario_digital", null);
                                shCentral.clearMN();
                                AlertCentral.getInstance().checkBadge();
                            }
                        }

                        // Each of these result fields must exist, because get followed by getAs
                        // fails on a missing key. Only the two payment-warning dates and
                        // ForcarAlteracaoSenha are checked for absence.
                        JsonObject dados = jsonObject.getAsJsonObject("result");

                        shCentral.insertValueUI("database", dados.get("NomeBancoDados").getAsString());
                        shCentral.insertValueUI("codigo_cliente", dados.get("CodigoCliente").getAsInt());
                        shCentral.insertValueUI("permissoes", dados.get("Permissoes").getAsString());
                        shCentral.insertValueUI("servidor_cliente", dados.get("ServidorCliente").getAsString());
                        shCentral.insertValueUI("nome", dados.get("Nome").getAsString());
                        shCentral.insertValueUI("email", dados.get("Email").getAsString());
                        shCentral.insertValueUI("tel_celular", dados.get("TelCelular").getAsString());
                        shCentral.insertValueUI("expired_total", dados.get("ExpiredTotal").getAsString());
                        shCentral.insertValueUI("tel_celular", dados.get("TelCelular").getAsString());
                        shCentral.insertValueUI("usuario", envelopeLoginCentral.getLog().getDados().getUsuario());
                        // The password is stored as the value returned by
                        // CriptografiaSenha.cifrar, not as typed.
                        shCentral.insertValueUI("senha", CriptografiaSenha.cifrar(envelopeLoginCentral.getLog().getDados().getSenha()));
                        // On this path a missing date becomes an empty string, whereas the
                        // activity path stores null.
                        shCentral.insertValueUI("minDate", dados.get("AvisoPagamentoPrazoMinimo") == null ? "" : dados.get("AvisoPagamentoPrazoMinimo").getAsString());
                        shCentral.insertValueUI("maxDate", dados.get("AvisoPagamentoPrazoMaximo") == null ? "" : dados.get("AvisoPagamentoPrazoMaximo").getAsString());

                        if (dados.get("ForcarAlteracaoSenha") != null)
                            shCentral.insertValueUI("forcarAltSenha", dados.get("ForcarAlteracaoSenha").getAsString());

                        // error is reset to 0 after a successful login.
                        shCentral.insertValueUI("error", 0);

                        configMinhaConta(dados);

                        // ExpiredTotal is parsed as a double, so a value such as "12.50" is
                        // positive and queues the AlertDebito alert. An unparsable value is
                        // swallowed and adds no alert.
                        try {
                            if (Double.valueOf(dados.get("ExpiredTotal").getAsString()) > 0) {
                                AlertCentral.getInstance().addAlert("AlertDebito");
                            }

                        } catch (Exception e) {

                        }


                        // The user is recorded as lastUser only after the stored data has been
                        // updated, so the next login compares against this one.
                        sharedPref.edit().putString("lastUser", envelopeLoginCentral.getLog().getDados().getUsuario()).apply();

                        // Contracts are rebuilt only when the array exists and its JSON text is
                        // not [""]. Otherwise the previous MyUser lists are kept as they are.
                        if (dados.getAsJsonArray("ContratosAceiteEletronico") != null && !dados.getAsJsonArray("ContratosAceiteEletronico").toString().equals("[\"\"]")) {

                            JsonArray contratos = dados.getAsJsonArray("ContratosAceiteEletronico");

                            // Both lists are cleared together and filled in step, so contratos and
                            // cenas stay the same length and entry j of cenas wraps entry j of
                            // contratos.
                            user.contratos.clear();
                            user.cenas.clear();

                            for (int j = 0; j < contratos.size(); j++) {
                                JsonObject contrato = contratos.get(j).getAsJsonObject();
                                ContratoAceite contratoAceite = new ContratoAceite(
                                        contrato.get("Numero").getAsString(),
                                        contrato.get("Tipo").getAsString(),
                                        contrato.get("Conteudo").getAsString());
                                user.contratos.add(contratoAceite);
                                user.cenas.add(new AceiteScene(j, contratoAceite));
                            }

                        }

                        // The caller is notified last, after every store has been written.
                        activityFragment.onReturnFromPost(true);
                    }else{
                        // Activity path: the same storage as the fragment path, without the
                        // lastUser check or update.
                        JsonObject dados = jsonObject.getAsJsonObject("result");

                        shCentral.insertValueUI("database", dados.get("NomeBancoDados").getAsString());
                        shCentral.insertValueUI("codigo_cliente", dados.get("CodigoCliente").getAsInt());
                        shCentral.insertValueUI("permissoes", dados.get("Permissoes").getAsString());
                        shCentral.insertValueUI("servidor_cliente", dados.get("ServidorCliente").getAsString());
                        shCentral.insertValueUI("nome", dados.get("Nome").getAsString());
                        shCentral.insertValueUI("email", dados.get("Email").getAsString());
                        shCentral.insertValueUI("tel_celular", dados.get("TelCelular").getAsString());
                        shCentral.insertValueUI("expired_total", dados.get("ExpiredTotal").getAsString());
                        shCentral.insertValueUI("tel_celular", dados.get("TelCelular").getAsString());
                        shCentral.insertValueUI("usuario", envelopeLoginCentral.getLog().getDados().getUsuario());
                        shCentral.insertValueUI("senha", CriptografiaSenha.cifrar(envelopeLoginCentral.getLog().getDados().getSenha()));
                        // Here a missing date is stored as null rather than as an empty string.
                        shCentral.insertValueUI("minDate", dados.get("AvisoPagamentoPrazoMinimo") == null ? null : dados.get("AvisoPagamentoPrazoMinimo").getAsString());
                        shCentral.insertValueUI("maxDate", dados.get("AvisoPagamentoPrazoMaximo") == null ? null : dados.get("AvisoPagamentoPrazoMaximo").getAsString());

                        if (dados.get("ForcarAlteracaoSenha") != null)
                            shCentral.insertValueUI("forcarAltSenha", dados.get("ForcarAlteracaoSenha").getAsString());

                        shCentral.insertValueUI("error", 0);

                        configMinhaConta(dados);

                        try {
                            if (Double.valueOf(dados.get("ExpiredTotal").getAsString()) > 0) {
                                AlertCentral.getInstance().addAlert("AlertDebito");
                            }

                        } catch (Exception e) {

                        }

                        if (dados.getAsJsonArray("ContratosAceiteEletronico") != null && !dados.getAsJsonArray("ContratosAceiteEletronico").toString().equals("[\"\"]")) {

                            JsonArray contratos = dados.getAsJsonArray("ContratosAceiteEletronico");

                            user.contratos.clear();
                            user.cenas.clear();

                            for (int j = 0; j < contratos.size(); j++) {
                                JsonObject contrato = contratos.get(j).getAsJsonObject();
                                ContratoAceite contratoAceite = new ContratoAceite(
                                        contrato.get("Numero").getAsString(),
                                        contrato.get("Tipo").getAsString(),
                                        contrato.get("Conteudo").getAsString());
                                user.contratos.add(contratoAceite);
                                user.cenas.add(new AceiteScene(j, contratoAceite));
                            }

                        }

                        activity.onReturnFromPost(true);
                    }
                }else{
                    // Rejected status: only the caller is told, since the dialog was already
                    // dismissed above.
                    if(activity==null) {
                        activityFragment.onReturnFromPost(false);
                    }else{
                        activity.onReturnFromPost(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The dialog is dismissed first so it does not outlive a failed or rejected call.
                progressDialog.dismiss();
                if(activity==null) {
                    activityFragment.onReturnFromPost(false);
                }else{
                    activity.onReturnFromPost(false);
                }
            }
        });
    }

    /**
     * Stores the billing and card settings, then replaces the stored boleto e-mail list. Every key
     * read here must be present in the result. JSON null values fall back to 0, 0L or an empty
     * string; for example, a null DiaVencimento is stored as 0.
     */
    private void configMinhaConta(JsonObject dados) {

        shCentral.insertValueUI("DiaVencimento", dados.get("DiaVencimento").isJsonNull() ? 0 : dados.get("DiaVencimento").getAsInt());

        shCentral.insertValueUI("TiposEmailBoleto", dados.get("TiposEmailBoleto").isJsonNull() ? "" : dados.get("TiposEmailBoleto").getAsString());

        shCentral.insertValueUI("TipoCobranca", dados.get("TipoCobranca").isJsonNull() ? "" : dados.get("TipoCobranca").getAsString());
        shCentral.insertValueUI("BancoCobrancaCodigo", dados.get("BancoCobrancaCodigo").isJsonNull() ? 0 : dados.get("BancoCobrancaCodigo").getAsInt());
        shCentral.insertValueUI("BancoCobrancaDescricao", dados.get("BancoCobrancaDescricao").isJsonNull() ? "" : dados.get("BancoCobrancaDescricao").getAsString());
        shCentral.insertValueUI("DebitoOperacao", dados.get("DebitoOperacao").isJsonNull() ? "" : dados.get("DebitoOperacao").getAsString());
        shCentral.insertValueUI("DebitoAgencia", dados.get("DebitoAgencia").isJsonNull() ? "" : dados.get("DebitoAgencia").getAsString());
        shCentral.insertValueUI("DebitoConta", dados.get("DebitoConta").isJsonNull() ? "" : dados.get("DebitoConta").getAsString());
        shCentral.insertValueUI("CartaoId", dados.get("CartaoId").isJsonNull() ? 0L : dados.get("CartaoId").getAsLong());
        shCentral.insertValueUI("CartaoNumTrunc", dados.get("CartaoNumTrunc").isJsonNull() ? "" : dados.get("CartaoNumTrunc").getAsString());
        shCentral.insertValueUI("CartaoBandeira", dados.get("CartaoBandeira").isJsonNull() ? "" : dados.get("CartaoBandeira").getAsString());
        shCentral.insertValueUI("CartaoTitular", dados.get("CartaoTitular").isJsonNull() ? "" : dados.get("CartaoTitular").getAsString());
        shCentral.insertValueUI("CartaoVencimento", !dados.get("CartaoVencimento").isJsonNull() ? dados.get("CartaoVencimento").getAsString() : "");

        // The table is emptied before inserting, so the stored list mirrors exactly this login's
        // EmailsBoleto, and a null or empty array leaves it empty.
        if(activityFragment!=null) {
            new EmailBoletoDao(activityFragment.getActivity()).deleteAll();
        }else {
            new EmailBoletoDao(activity).deleteAll();
        }
        if (!dados.get("EmailsBoleto").isJsonNull()) {
            JsonArray listaEmailsBoleto = dados.get("EmailsBoleto").getAsJsonArray();
            if (listaEmailsBoleto.size() > 0) {
                for (int j = 0; j < listaEmailsBoleto.size(); j++) {

                    JsonObject emailBoletoJson = listaEmailsBoleto.get(j).getAsJsonObject();
                    EmailBoleto emailBoleto = new EmailBoleto();
                    emailBoleto.setTipo(emailBoletoJson.get("Tipo").getAsString());
                    emailBoleto.setEmail(emailBoletoJson.get("Email").getAsString());

                    // A new DAO is created for each insert, using the fragment's host activity as
                    // context when a fragment drove the login.
                    if(activityFragment!=null) {
                        new EmailBoletoDao(activityFragment.getActivity()).insert(emailBoleto);
                    }else {
                        new EmailBoletoDao(activity).insert(emailBoleto);
                    }
                }
            }
        }
    }

}
