/*
 * Links a user's login to the fingerprint. startAuth opens a sensor session, and once a finger is
 * recognised, the user name and the ciphered password are written to the USER_INFORMATION_DIGITAL
 * preferences that the login flow reads. Each callback then updates the waiting, error and success
 * images, the message text and colour, and the cancel button of the screen that started it. That
 * screen is chosen by comparing the context's exact class name against three activities.
 * MainActivity is driven through its own public fields, while the other two use the views passed
 * to the constructor.
 */
package com.qualato.central.Sensor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualato.central.MainActivity;
import com.qualato.central.R;
import com.qualato.central.Util.CriptografiaSenha;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintSalvarHandler extends FingerprintManager.AuthenticationCallback {
    private Context context;
    private Activity activity;
    private String usuario;
    private String senha;
    private ImageView imgEsperandoDigitalAdapter;
    private ImageView imgEsperandoErroDigitalAdapter;
    private TextView txtInformandoVinculoDigitalAdapter;
    private ImageView imgEsperandoDigitalSucessoAdapter;
    private Button btnCancelarAguardarDigital;
    /**
     * Replaced on every startAuth call, so cancelar stops the session that was started last.
     */
    private CancellationSignal cancellationSignal;


    /**
     * The view arguments are used only when the context is NovaMainActivity or
     * ConfiguracoesActivity; for MainActivity, that activity's own fields are used instead.
     * usuarioGravar and senhaGravar are the values saved on success.
     */
    public FingerprintSalvarHandler(Activity mActivity, Context mContext, String usuarioGravar, String senhaGravar, ImageView imgEsperando, ImageView imgErro, TextView txtInformandoerro, ImageView imgSucesso, Button btnCancelar) {
        activity = mActivity;
        context = mContext;
        usuario = usuarioGravar;
        senha = senhaGravar;
        imgEsperandoDigitalAdapter = imgEsperando;
        imgEsperandoErroDigitalAdapter = imgErro;
        txtInformandoVinculoDigitalAdapter = txtInformandoerro;
        imgEsperandoDigitalSucessoAdapter = imgSucesso;
        btnCancelarAguardarDigital = btnCancelar;
    }

    /**
     * Stops listening to the sensor; the screen calls it when it no longer waits for a finger.
     */
    public void cancelar() {
        cancellationSignal.cancel();
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // Created before the permission check, so cancelar finds a signal once startAuth has run,
        // even if no session starts.
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags 0 and a null handler make the callbacks run on the main looper, which is why they
        // can change views without posting.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

        // getName returns the exact runtime class, so a subclass of these activities matches no
        // branch and its screen is left unchanged.
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity) context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            // Applies the same red not-recognised state as the MainActivity branch, but to the
            // views passed to the constructor.
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // A help hint from the sensor, such as a partial read, shows exactly like a hard error,
        // with the red not-recognised message.
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity) context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that was read but not matched gives the same red state. The session keeps
        // listening, so a later success can still replace this state.
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity) context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        // The values are written before any screen check, so the login is saved even when the
        // context matches none of the three activities.
        SharedPreferences sharedpref = context.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = sharedpref.edit();

        editor.putString("usuario_digital", usuario); // Storing string
        // FingerprintLoginHandler checks only usuario_digital, so saving the user name is what
        // turns on fingerprint login.
        editor.putString("senha_digital", CriptografiaSenha.cifrar(senha)); // Storing the password encrypted
        // apply writes to disk in the background and reports no failure, while the new values are
        // visible at once to later reads of this file.
        editor.apply(); // commit changes


        // On success, all three screens also hide the error image, because an earlier failed read
        // may have shown it, and relabel the cancel button as continue.
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity) context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoErroDigitalMain.setVisibility(View.GONE);
            ((MainActivity) context).imgEsperandoDigitalSucessoMain.setVisibility(View.VISIBLE);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setText(R.string.digital_vinculada);
            ((MainActivity) context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorGreen));
            ((MainActivity) context).btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            // Uses the constructor views in place of MainActivity's fields; imgSucesso and
            // btnCancelar are only read on this success path and the ConfiguracoesActivity one.
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoDigitalSucessoAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_vinculada);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorGreen));
            btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        } else if (context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoDigitalSucessoAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_vinculada);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorGreen));
            btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        }
    }
}
