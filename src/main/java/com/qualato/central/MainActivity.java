package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualato.central.Adapter.MainAdapter;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Sensor.FingerprintSalvarHandler;
import com.qualato.central.Util.CriptografiaSenha;

/**
 * Home screen with the old menus: the permission-code grid, the notices item with the unread
 * count, the queued login alerts and, after a typed login, the offer to link the fingerprint.
 * NovaMainActivity extends it for the new menus.
 */
public class MainActivity extends BaseActivity {

    // Views of the fingerprint-link dialog; FingerprintSalvarHandler updates them by these names.
    public ImageView imgEsperandoDigitalMain;
    public ImageView imgEsperandoErroDigitalMain;
    public ImageView imgEsperandoDigitalSucessoMain;
    public TextView txtInformandoVinculoDigitalMain;
    public Button btnCancelarAguardarDigital;

    private int contadorAvisos;
    private FingerprintSalvarHandler vinculoDigital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GridView gridMain = findViewById(R.id.gridMain);
        gridMain.setAdapter(new MainAdapter(MyUser.getInstance().getPermissions().split(","), this));
        contadorAvisos = SharedPrefsCentral.getInstance().getValueMN("count", 0);

        if (sessaoExpirada()) {
            verificaSessao();
        } else {
            // The queue holds what the last login added (e.g. "AlertDebito"); each shows once.
            AlertCentral.getInstance().showActiveAlerts(this);
            if (getIntent().getBooleanExtra(LoginActivity.LOGIN_DIGITADO, false)) {
                oferecerVinculoDigital();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when coming back from the notices screen, so the count follows what was read.
        if (!sessaoExpirada()) {
            AlertCentral.getInstance().requestNotifications(this);
        }
    }

    /**
     * Called by EnviarAvisosListar.enviarCallbackMain with the number of unread notices.
     */
    public void atualizarContadorAvisos(int count) {
        contadorAvisos = count;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.menuAvisos).setTitle(getString(R.string.avisos_contador, contadorAvisos));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuAvisos) {
            startActivity(new Intent(this, AvisosActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offered only with a reader and an enrolled finger, no linked user and no earlier "Não".
     */
    private void oferecerVinculoDigital() {
        FingerprintManager manager = getSystemService(FingerprintManager.class);
        SharedPreferences digital = getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        String usuarioDigital = digital.getString("usuario_digital", null);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()
                || (usuarioDigital != null && !usuarioDigital.isEmpty()) || !digital.getBoolean("deseja_vincular", true)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.vincular_digital)
                .setMessage(R.string.vincular_digital_pergunta)
                .setPositiveButton(R.string.sim, (dialog, which) -> vincularDigital(manager))
                .setNegativeButton(R.string.nao, (dialog, which) -> digital.edit().putBoolean("deseja_vincular", false).apply())
                .show();
    }

    /**
     * Shows the waiting views; the handler stores user and password when the finger is recognised.
     */
    private void vincularDigital(FingerprintManager manager) {
        View view = getLayoutInflater().inflate(R.layout.dialog_vincular_digital, null);
        imgEsperandoDigitalMain = view.findViewById(R.id.imgEsperandoDigitalMain);
        imgEsperandoErroDigitalMain = view.findViewById(R.id.imgEsperandoErroDigitalMain);
        imgEsperandoDigitalSucessoMain = view.findViewById(R.id.imgEsperandoDigitalSucessoMain);
        txtInformandoVinculoDigitalMain = view.findViewById(R.id.txtInformandoVinculoDigitalMain);
        btnCancelarAguardarDigital = view.findViewById(R.id.btnCancelarAguardarDigital);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).show();
        btnCancelarAguardarDigital.setOnClickListener(v -> {
            vinculoDigital.cancelar();
            dialog.dismiss();
        });

        SharedPreferences ui = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        vinculoDigital = new FingerprintSalvarHandler(this, this, ui.getString("usuario", null), CriptografiaSenha.decifrar(ui.getString("senha", null)),
                imgEsperandoDigitalMain, imgEsperandoErroDigitalMain, txtInformandoVinculoDigitalMain,
                imgEsperandoDigitalSucessoMain, btnCancelarAguardarDigital);
        vinculoDigital.startAuth(manager, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vinculoDigital != null) {
            vinculoDigital.cancelar();
        }
    }
}
