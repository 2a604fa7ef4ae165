/*
 * Keeps app-wide alert and notice state in one lazily created instance: a queue of alert keys, a
 * list of user permissions and the list of fetched notices. showActiveAlerts shows a dialog for
 * the key at the head of the queue and then removes it, and its decline button calls it again to
 * show the next one. requestNotifications and requestHtml build authenticated request objects from
 * stored preferences and hand them to Retrofit senders. postSucess and postFailure close the
 * progress dialog and pass the collected notes and the saved requestContext to the CentralAvisos
 * list, so a request method must run before either of them.
 */
package com.qualato.central.Application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.MainActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CentralAvisosListar.CentralAvisosListar;
import com.qualato.central.Model.CentralAvisosListar.DadosCliente;
import com.qualato.central.Model.CentralAvisosListar.EnvCentralAvisosListar;
import com.qualato.central.Model.CentralAvisosVisualizar.CentralAvisosVisualizar;
import com.qualato.central.Model.CentralAvisosVisualizar.DadosClienteVisualizar;
import com.qualato.central.Model.CentralAvisosVisualizar.EnvCentralAvisosVisualizar;
import com.qualato.central.Model.Notification;
import com.qualato.central.NovaMainActivity;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarAvisosListar;
import com.qualato.central.Retrofit.EnviarAvisosVisualizar;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.ViewHolders.CentralAvisos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AlertCentral {
    /**
     * Source of the stored cnpj, usuario, codigo_cliente and host_base values used to build every
     * request.
     */
    private SharedPrefsCentral shPrefs = SharedPrefsCentral.getInstance();
    /**
     * The alert dialog built by the latest showActiveAlerts call; the button listeners dismiss it
     * through this field.
     */
    private AlertDialog dialog;
    /**
     * Activity from the latest requestNotifications or requestHtml call; postSucess and
     * postFailure use it to load the list and show the toast.
     */
    public Activity requestContext;
    /**
     * Created by requestHtml, and by requestNotifications on screens other than the two main ones;
     * dismissed in postSucess and postFailure.
     */
    private ProgressDialog proDialog;
    /**
     * Null until the first addNote and again after clearNotes, so getNotes can return null.
     */
    private List<Notification> notes;
    public boolean dialogShow = true;
    /**
     * Queue of alert keys with the head shown first; addAlert keeps out duplicates.
     */
    private List<String> alertsList;
    private List<String> userPermissions;


    /**
     * Essa classe funciona como um Singleton,
     * e será consumida e inicializada por outras activities.
     */
    private AlertCentral(){
    }
    /**
     * Created on the first getInstance call.
     */
    private static AlertCentral INSTANCE;

    /**
     * Método que retorna a instancia de AlertCentral.
     * @return INSTANCE
     */
    public static synchronized AlertCentral getInstance() {
        // The method is synchronized, so threads racing on the first call still end up with a
        // single instance.
        if (INSTANCE == null) {
            INSTANCE = new AlertCentral();
        }
        return INSTANCE;
    }
    public void setAlertsList(List<String> alertsList){
        this.alertsList = alertsList;
    }
    public List<String> getAlertsList(){
        return this.alertsList;
    }
    /**
     * Creates the queue on first use and appends only keys not already in it; adding "AlertDebito"
     * twice leaves one entry.
     */
    public void addAlert (String s) {
        if(AlertCentral.getInstance().getAlertsList() == null) {
            alertsList = new ArrayList<>();
        }
        if(confereAlerts(s)){
            alertsList.add(s);
        }
    }
    /**
     * Linear scan with equals that returns false at the first match; it needs a non-null list,
     * which addAlert creates before calling it.
     */
    private boolean confereAlerts(String s) {
        for (String i: AlertCentral.getInstance().getAlertsList()) {
            if (i.equals(s)){
                return false;
            }
        }
        return true;
    }
    /**
     * Appends without a duplicate check, so the same permission can appear more than once.
     */
    public void addPermission(String s){
        if(userPermissions == null){
            userPermissions = new ArrayList<>();
        }
        userPermissions.add(s);
    }
    /**
     * Does nothing when the queue is null or empty; each call handles only the head key.
     */
    public void showActiveAlerts(final Activity context){
        if (alertsList != null && alertsList.size() > 0){
            LayoutInflater factory = context.getLayoutInflater();
            View dialogFlutuante = factory.inflate(R.layout.dialog_alertcentral,null);
            ImageView imgAlert = dialogFlutuante.findViewById(R.id.imgAlert);
            TextView txtAlert = dialogFlutuante.findViewById(R.id.txtAlert);
            Button btnPositive = dialogFlutuante.findViewById(R.id.btnPositive);
            Button btnNegative = dialogFlutuante.findViewById(R.id.btnNegative);
            // Only "AlertDebito" builds a dialog; any other key shows nothing but is still removed
            // below.
            switch(alertsList.get(0)) {
                case "AlertDebito":
                    imgAlert.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calendar_alert));
                    txtAlert.setText(R.string.alertDebito);
                    // Offline, it shows a toast; online, it opens the pending debts screen; the
                    // dialog is dismissed in both cases.
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConnectionDetector cd = new ConnectionDetector(context);
                            if (!cd.isConnectingToInternet()) {
                                Toast.makeText(context, R.string.semConexao, Toast.LENGTH_SHORT).show();
                            } else {
                                Intent debitos = new Intent(context, DebitosPendentesActivity.class);
                                context.startActivity(debitos);
                            }
                            dialog.dismiss();
                        }
                    });
                    // The current key was already removed at the end of the earlier call, so
                    // calling again shows the next queued alert.
                    btnNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            showActiveAlerts(context);
                        }
                    });
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Permissions are stored as one comma-separated string; "12,31,40" splits into
                    // "12", "31" and "40", and because "31" is present the positive button stays
                    // visible.
                    String permissoes = context.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("permissoes", null);
                    List<String> listaPermissoes = Arrays.asList(permissoes.split(","));
                    // Without permission "31" the user can only acknowledge: the positive button
                    // is hidden and the negative button reads "OK".
                    if (!listaPermissoes.contains("31")) {
                        btnPositive.setVisibility(View.GONE);
                        btnNegative.setText("OK");
                    } else {
                        btnPositive.setVisibility(View.VISIBLE);
                        btnNegative.setText(context.getString(R.string.agora_nao));
                    }
                    builder.setView(dialogFlutuante);
                    dialog = builder.create();
                    // Touching outside does not close the dialog; the buttons dismiss it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;
                default:
					break;
            }
            // remove(Object) drops the first equal entry, and because duplicates are kept out that
            // entry is the head itself.
            alertsList.remove(alertsList.get(0));
        }
    }
    public void requestNotifications(Activity context){
        if (!(context instanceof MainActivity) && !(context instanceof NovaMainActivity)) {
            // The cancelable argument is true here, but the next two calls turn cancelling off, so
            // the user cannot close the dialog while it loads.
            proDialog = ProgressDialog.show(context, context.getString(R.string.aguarde), context.getString(R.string.carregando_avisos), false, true);
            proDialog.setCanceledOnTouchOutside(false);
            proDialog.setCancelable(false);
        }
        requestContext = context;
        // Notes are cleared before sending so the notes collected for this request are not
        // appended to those of an earlier one.
        clearNotes();
        ChaveIntegracao keyClass = new ChaveIntegracao();
        // The integration key is derived from the stored cnpj; missing values fall back to empty
        // strings.
        Autenticacao auth = new Autenticacao(keyClass.criarChaveIntegracao(shPrefs.getValueUI("cnpj","")),shPrefs.getValueUI("usuario",""));
        // Client code defaults to 0 when none is stored.
        DadosCliente dadosCliente = new DadosCliente(shPrefs.getValueUI("codigo_cliente", 0));
        CentralAvisosListar listar = new CentralAvisosListar(auth, dadosCliente);
        EnvCentralAvisosListar requestData = new EnvCentralAvisosListar(listar);
        EnviarAvisosListar envio = new EnviarAvisosListar(shPrefs.getValueUI("host_base",""));
        // The two main screens get their own callback entry, which receives the activity; other
        // screens use the plain callback.
        if(context instanceof MainActivity) {
            envio.enviarCallbackMain(requestData, (MainActivity) context);
        } else if (context instanceof NovaMainActivity) {
            envio.enviarCallbackMain(requestData, (NovaMainActivity) context);
        } else {
            envio.enviarCallback(requestData);
        }
    }
    /**
     * Fetches a single notice by idNota; the progress dialog is always shown and is handed to the
     * sender.
     */
    public void requestHtml(Activity context, int idNota){
        proDialog = ProgressDialog.show(context, context.getString(R.string.aguarde), context.getString(R.string.carregando_aviso), false, true);
        proDialog.setCanceledOnTouchOutside(false);
        proDialog.setCancelable(false);
        requestContext = context;
        ChaveIntegracao keyClass = new ChaveIntegracao();
        Autenticacao auth = new Autenticacao(keyClass.criarChaveIntegracao(shPrefs.getValueUI("cnpj","")),shPrefs.getValueUI("usuario",""));
        DadosClienteVisualizar dadosClienteVisualizar = new DadosClienteVisualizar(shPrefs.getValueUI("codigo_cliente",0),idNota);
        CentralAvisosVisualizar visualizar = new CentralAvisosVisualizar(auth,dadosClienteVisualizar);
        EnvCentralAvisosVisualizar requestData = new EnvCentralAvisosVisualizar(visualizar);
        EnviarAvisosVisualizar envio = new EnviarAvisosVisualizar(shPrefs.getValueUI("host_base",""));
        envio.enviarCallback(requestData,proDialog);
    }
    public void postSucess(){
        proDialog.dismiss();
        if(CentralAvisos.getInstance().swpAvisos != null){
            CentralAvisos.getInstance().swpAvisos.setRefreshing(false);
        }
        // The badge is refreshed before the list is reloaded.
        checkBadge();
        CentralAvisos.getInstance().loadList(notes,requestContext);
    }
    public void postFailure(String message){
        if(CentralAvisos.getInstance().swpAvisos != null){
            CentralAvisos.getInstance().swpAvisos.setRefreshing(false);
        }
        proDialog.dismiss();
        // The list is reloaded even on failure, with whatever notes exist, possibly null after
        // clearNotes; the badge is not updated.
        CentralAvisos.getInstance().loadList(notes,requestContext);
        Toast.makeText(requestContext, message, Toast.LENGTH_SHORT).show();
    }
    public void addNote(Notification note){
        if(notes == null){
            notes = new ArrayList<>();
        }
        notes.add(note);
    }
    public List<Notification> getNotes() {
        return notes;
    }
    public void clearNotes(){
        // Assigns null instead of emptying the list, so a list returned earlier by getNotes keeps
        // its contents.
        notes = null;
    }
    public void checkBadge(){
        // The count comes from the stored "count" value, defaulting to 0, and uses the application
        // context, so no activity is needed.
        ShortcutBadger.applyCount(FacebookSdk.getApplicationContext(), SharedPrefsCentral.getInstance().getValueMN("count", 0));
    }
}
