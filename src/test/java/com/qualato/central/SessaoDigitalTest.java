/*
 * Robolectric tests of the session and fingerprint flows, driven through the app's screens and its
 * shared preferences. A past session end sends the user to login, a linked user with an enrolled
 * reader can log in by finger, a typed login offers to link the finger, a refused offer is
 * remembered, and an overdue debt raises one alert per login. Tests set state by writing the
 * USER_INFORMATION and USER_INFORMATION_DIGITAL preferences directly and read them back to check
 * what the app stored. The reader is a Robolectric shadow whose success or failure each test
 * triggers.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.qualato.central.Util.CriptografiaSenha;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

/** Session end, fingerprint login and link, and the overdue-debt alert after login. */
public class SessaoDigitalTest extends Cenario {

    /** The device gets a reader with one enrolled finger. */
    private static ShadowFingerprintManager leitor() {
        // USE_FINGERPRINT is the permission FingerprintManager calls require on this API level.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The shadow of the app's FingerprintManager is what lets the tests fire authentication
        // results later.
        ShadowFingerprintManager leitor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        leitor.setIsHardwareDetected(true);
        // One enrolled finger makes the manager report enrolled fingerprints.
        leitor.setDefaultFingerprints(1);
        return leitor;
    }

    private static void vincular(String usuario, String senha) {
        // Links a user the way the app is shown to store it, with the password ciphered; commit
        // writes at once, so the next screen already sees the link.
        prefs("USER_INFORMATION_DIGITAL").edit().putString("usuario_digital", usuario).putString("senha_digital", CriptografiaSenha.cifrar(senha)).commit();
    }

    private static String aberta(Activity de) {
        // getNextStartedActivity takes the intent off the queue, so each call reports a newer
        // start.
        return shadowOf(de).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sessaoVencidaPedeLoginEDepoisAEntradaAbreSuaTela() {
        vincular("padaria", "pao2025");
        Activity home = entrar("padaria", "pao2025");
        tocarMenu(home, "2");
        // With a live session the menu opens the debt list directly.
        assertEquals(DebitosPendentesActivity.class.getName(), aberta(home));

        // A session end one second in the past counts as expired, so the same menu tap must now
        // lead to login.
        prefs("USER_INFORMATION").edit().putLong("final_sessao", System.currentTimeMillis() - 1000).commit();
        tocarMenu(home, "2");
        Activity login = abrirProxima(home);
        assertTrue(login instanceof LoginActivity);
        // A linked user but no reader: no fingerprint wait.
        assertEquals(View.GONE, login.findViewById(R.id.imgViewDigitalAguardando).getVisibility());

        digitarLogin(login, "padaria", "pao2025");
        // The typed login finishes asynchronously, so the test waits until a next screen has been
        // started.
        aguardar(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity novaHome = abrirProxima(login);
        assertTrue(novaHome instanceof NovaMainActivity);
        tocarMenu(novaHome, "2");
        assertEquals(DebitosPendentesActivity.class.getName(), aberta(novaHome));
    }

    @Test
    public void digitalNaoReconhecidaMostraErroEAReconhecidaEntraComOUsuarioVinculado() {
        ShadowFingerprintManager leitor = leitor();
        vincular("padaria", "pao2025");
        LoginActivity login = abrirProxima(iniciarApp());
        // A reader with one finger and a linked user make the login screen wait for a fingerprint.
        assertEquals(View.VISIBLE, login.imgViewDigitalAguardando.getVisibility());
        assertEquals(View.VISIBLE, login.txtDigitalLogin.getVisibility());

        // A failed read swaps the waiting icon for the error icon and text but starts no screen.
        leitor.authenticationFails();
        assertEquals(View.GONE, login.imgViewDigitalAguardando.getVisibility());
        assertEquals(View.VISIBLE, login.imgViewDigitalErro.getVisibility());
        assertEquals(login.getString(R.string.esperandoDigitalLoginErro), login.txtDigitalLogin.getText().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());

        // A later success on the same screen still logs in.
        leitor.authenticationSucceeds();
        aguardar(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = abrirProxima(login);

        assertTrue(home instanceof NovaMainActivity);
        // The linked user becomes the session user, and the session end is set in the future.
        assertEquals("padaria", prefs("USER_INFORMATION").getString("usuario", null));
        assertTrue(prefs("USER_INFORMATION").getLong("final_sessao", 0) > System.currentTimeMillis());
    }

    @Test
    public void loginDigitadoOfereceVincularEADigitalFicaGuardada() {
        ShadowFingerprintManager leitor = leitor();
        MainActivity home = (MainActivity) entrar("padaria", "pao2025");
        // The positive answer accepts the offer to link the finger.
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, home.imgEsperandoDigitalMain.getVisibility());

        // A read here links the user instead of logging in, and the cancel button becomes a
        // continue button.
        leitor.authenticationSucceeds();

        assertEquals("padaria", prefs("USER_INFORMATION_DIGITAL").getString("usuario_digital", null));
        assertEquals(View.VISIBLE, home.imgEsperandoDigitalSucessoMain.getVisibility());
        assertEquals(home.getString(R.string.continuar_upper), home.btnCancelarAguardarDigital.getText().toString());

        // No password is kept in plain text, and the next fingerprint login reads it back.
        assertNotEquals("pao2025", prefs("USER_INFORMATION_DIGITAL").getString("senha_digital", null));
        assertNotEquals("pao2025", prefs("USER_INFORMATION").getString("senha", null));
        // Removing the session end makes a fresh start open the login screen.
        prefs("USER_INFORMATION").edit().remove("final_sessao").commit();
        LoginActivity login = abrirProxima(iniciarApp());
        // This login works only if the ciphered password stored above can be read back.
        leitor.authenticationSucceeds();
        aguardar(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(abrirProxima(login) instanceof NovaMainActivity);
    }

    @Test
    public void vinculoRecusadoNaoEOferecidoDeNovo() {
        leitor();
        Activity login = abrirProxima(iniciarApp());
        // No linked user: the login screen shows no fingerprint wait.
        assertEquals(View.GONE, login.findViewById(R.id.imgViewDigitalAguardando).getVisibility());
        digitarLogin(login, "padaria", "pao2025");
        aguardar(() -> shadowOf(login).peekNextStartedActivity() != null);
        abrirProxima(login);
        responder(DialogInterface.BUTTON_NEGATIVE);
        // The default of true means the check fails unless the refusal was actually stored as
        // false.
        assertFalse(prefs("USER_INFORMATION_DIGITAL").getBoolean("deseja_vincular", true));

        // A zero session end forces the next entry to log in again.
        prefs("USER_INFORMATION").edit().putLong("final_sessao", 0).commit();
        entrar("padaria", "pao2025");
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog); // only the login's progress
    }

    @Test
    public void debitoVencidoAvisaUmaVezPorLoginEComCodigo31AbreDebitosPendentes() {
        Activity home = entrar("maria", "1234");
        // The overdue alert is a framework AlertDialog, not the support one, with its own positive
        // and negative buttons.
        android.app.AlertDialog alerta = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alerta.isShowing());
        Button verDebitos = alerta.findViewById(R.id.btnPositive);
        assertEquals(View.VISIBLE, verDebitos.getVisibility());

        verDebitos.performClick();
        // Viewing debts opens the list and closes the alert.
        assertEquals(DebitosPendentesActivity.class.getName(), aberta(home));
        assertFalse(alerta.isShowing());

        int dialogos = ShadowDialog.getShownDialogs().size();
        iniciarApp();
        // A restart while logged in shows no new dialog, so the alert comes once per login.
        assertEquals(dialogos, ShadowDialog.getShownDialogs().size());

        // Without code 31 the alert only has OK.
        prefs("USER_INFORMATION").edit().remove("final_sessao").commit();
        // joao's overdue alert has no view-debts button, only OK.
        Activity outra = entrar("joao", "abcd");
        alerta = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, alerta.findViewById(R.id.btnPositive).getVisibility());
        Button ok = alerta.findViewById(R.id.btnNegative);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertFalse(alerta.isShowing());
        // OK only closes the alert and starts no screen.
        assertNull(shadowOf(outra).peekNextStartedActivity());
    }
}
