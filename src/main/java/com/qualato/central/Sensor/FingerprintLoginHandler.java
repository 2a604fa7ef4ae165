/*
 * Runs fingerprint login on the login screen: startAuth opens a sensor session, then the framework
 * calls one of the four callbacks, which switch LoginActivity's waiting, error and success images
 * and its message. A recognised finger only logs in when the USER_INFORMATION_DIGITAL preferences
 * already hold a user under usuario_digital, the key that enrollment writes. The context passed in
 * must be the LoginActivity itself, because every callback casts it to reach that screen's views.
 */
package com.qualato.central.Sensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.qualato.central.LoginActivity;
import com.qualato.central.R;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintLoginHandler extends FingerprintManager.AuthenticationCallback {
    private Context context;
    private CancellationSignal cancellationSignal;

    public FingerprintLoginHandler(Context mContext) {
        context = mContext;
    }

    /**
     * Stops listening to the sensor; the screen calls it when it no longer waits for a finger.
     */
    public void cancelar() {
        cancellationSignal.cancel();
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // The signal is created before the permission check, so cancelar has a signal to cancel
        // even when the permission is missing and no session starts.
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags 0 and a null handler make the callbacks arrive on the main looper, which lets them
        // change views directly.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        ((LoginActivity) context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity) context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }

    /**
     * A help hint from the sensor gets the same error state as a hard error or a rejected finger.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        ((LoginActivity) context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity) context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }

    @Override
    public void onAuthenticationFailed() {
        ((LoginActivity) context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity) context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity) context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        SharedPreferences sp = context.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE);
        String usuario = sp.getString("usuario_digital", null);
        // When the stored user is absent or empty, the screen stays unchanged, so a recognised
        // finger with no enrolled login does nothing.
        if (usuario != null && usuario.length() >= 1) {
            ((LoginActivity) context).imgViewDigitalAguardando.setVisibility(View.GONE);
            ((LoginActivity) context).imgViewDigitalErro.setVisibility(View.GONE);
            ((LoginActivity) context).imgViewDigitalSucesso.setVisibility(View.VISIBLE);
            ((LoginActivity) context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginSucesso));
            ((LoginActivity) context).acessarPortalComDigital();
        }
    }
}
