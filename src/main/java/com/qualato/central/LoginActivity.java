/*
 * Runs the login screen, adding the typed-login form once and, when a fingerprint reader, an
 * enrolled finger and a stored linked user all exist, showing the fingerprint views and starting a
 * scan. The fingerprint path chains prepararLogin, criarEnvelope and EnviarLoginCentral.
 * prepararLogin must run before criarEnvelope because it stores the cnpj the envelope reads.
 * onReturnFromPost then either enters through entrar or shows a toast. entrar stores the session
 * end and replaces the whole task with the home screen.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualato.central.Fragment.LoginFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.LoginCentral.DadosLoginCentral;
import com.qualato.central.Model.LoginCentral.EnvelopeLoginCentral;
import com.qualato.central.Model.LoginCentral.LoginCentral;
import com.qualato.central.Retrofit.EnviarLoginCentral;
import com.qualato.central.Sensor.FingerprintLoginHandler;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.CriptografiaSenha;
import com.qualato.central.Util.ValidaVersaoWS;

/**
 * Login screen: hosts LoginFragment (typed login) and, with a reader, an enrolled finger and a
 * linked user, the fingerprint login through FingerprintLoginHandler.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Boolean extra of the home screen: true after a login typed in the form.
     */
    public static final String LOGIN_DIGITADO = "loginDigitado";

    public ImageView imgViewDigitalAguardando;
    public ImageView imgViewDigitalSucesso;
    public ImageView imgViewDigitalErro;
    public TextView txtDigitalLogin;
    /**
     * Stays null unless onCreate started the fingerprint scan, which is why onDestroy checks it
     * before cancelling.
     */
    private FingerprintLoginHandler digitalLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        imgViewDigitalAguardando = findViewById(R.id.imgViewDigitalAguardando);
        imgViewDigitalSucesso = findViewById(R.id.imgViewDigitalSucesso);
        imgViewDigitalErro = findViewById(R.id.imgViewDigitalErro);
        txtDigitalLogin = findViewById(R.id.txtDigitalLogin);

        // Runs only on first creation, because after a recreation the fragment manager restores
        // the fragment itself and adding it again would stack a second form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLogin, new LoginFragment()).commit();
        }

        FingerprintManager manager = getSystemService(FingerprintManager.class);
        String usuarioDigital = getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE).getString("usuario_digital", null);
        // A null manager means the device has no fingerprint service, and a null or empty
        // usuario_digital means no finger was ever linked, so either case leaves the views hidden
        // and no scan running.
        if (manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()
                && usuarioDigital != null && !usuarioDigital.isEmpty()) {
            imgViewDigitalAguardando.setVisibility(View.VISIBLE);
            txtDigitalLogin.setVisibility(View.VISIBLE);
            digitalLogin = new FingerprintLoginHandler(this);
            digitalLogin.startAuth(manager, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a scan still waiting for a finger once the screen is gone.
        if (digitalLogin != null) {
            digitalLogin.cancelar();
        }
    }

    /**
     * Stores cnpj, host_base and ws_version (kept when already set, else from config.xml) and
     * LASTLOG.lastCnpj; returns the host to send the login to.
     */
    public String prepararLogin() {
        SharedPreferences ui = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // On a first run nothing is stored, so cnpj, host and ws_version come from the resources
        // and are written; values already stored are written back unchanged.
        String cnpj = ui.getString("cnpj", getString(R.string.cnpj));
        String host = ui.getString("host_base", getString(R.string.host_base));
        ui.edit().putString("cnpj", cnpj)
                .putString("host_base", host)
                .putString("ws_version", ui.getString("ws_version", getString(R.string.ws_version)))
                .apply();
        getSharedPreferences("LASTLOG", MODE_PRIVATE).edit().putString("lastCnpj", cnpj).apply();
        return host;
    }

    public EnvelopeLoginCentral criarEnvelope(String usuario, String senha) {
        // Relies on prepararLogin having run first, since that is where cnpj is stored.
        String cnpj = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cnpj", null);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(cnpj), usuario);
        return new EnvelopeLoginCentral(new LoginCentral(autenticacao, new DadosLoginCentral(usuario, senha)));
    }

    /**
     * Called by FingerprintLoginHandler after a recognised finger: logs in with the linked user.
     */
    public void acessarPortalComDigital() {
        SharedPreferences digital = getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        String host = prepararLogin();
        // The linked password is stored enciphered and is deciphered only to build the envelope.
        new EnviarLoginCentral(host, this).enviarCallback(
                criarEnvelope(digital.getString("usuario_digital", null), CriptografiaSenha.decifrar(digital.getString("senha_digital", null))));
    }

    public void onReturnFromPost(boolean sucesso) {
        if (sucesso) {
            // A success here always counts as a login that was not typed, so the home screen will
            // not offer the fingerprint link.
            entrar(false);
        } else {
            Toast.makeText(this, R.string.login_falhou, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Successful login: session ends in 30 minutes; opens the home screen the stored ws_version
     * chooses (as SplashActivity does) in a fresh task.
     */
    public void entrar(boolean loginDigitado) {
        SharedPreferences ui = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // For example, a login at time t ms stores t + 1,800,000 as final_sessao.
        ui.edit().putLong("final_sessao", System.currentTimeMillis() + 30 * 60 * 1000L).apply();

        // A ws_version that is missing, not a number or below 35000000 opens MainActivity instead.
        boolean novosMenus = new ValidaVersaoWS(ui.getString("ws_version", null)).validarVersaoWSMostrarNovosMenus("35000000");
        Intent intent = new Intent(this, novosMenus ? NovaMainActivity.class : MainActivity.class);
        // Clearing the task removes this screen and any earlier ones, so back from the home screen
        // leaves the app rather than returning to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(LOGIN_DIGITADO, loginDigitado);
        startActivity(intent);
        finish();
    }
}
