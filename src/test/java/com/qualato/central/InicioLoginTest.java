/*
 * Tests the start flow: launch, move to the login screen, log in successfully, and refuse a login.
 * A third test recreates the splash screen during its delay. Each test walks the activities in
 * order with abrirProxima, because the test framework only records started intents. It then checks
 * what the app stored in its preferences and the toasts it showed. The last test checks that the
 * splash screen starts its next screen exactly once.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class InicioLoginTest extends Cenario {

    @Test
    public void inicioLevaAoLoginEEntraNaHomeComOsMenusDoCliente() {
        // With no stored session, starting the app lands on MainActivity, which then leads to the
        // login screen.
        Activity home = iniciarApp();
        assertTrue(home instanceof MainActivity);
        Activity login = abrirProxima(home);
        assertTrue(login instanceof LoginActivity);

        digitarLogin(login, "padaria", "pao2025");
        // The login reply arrives asynchronously, so the test polls until an activity start is
        // recorded before opening it.
        aguardar(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity novaHome = abrirProxima(login);

        assertTrue(novaHome instanceof NovaMainActivity);
        // A session end later than the current time shows that the login stored a session that is
        // still valid.
        assertTrue(prefs("USER_INFORMATION").getLong("final_sessao", 0) > System.currentTimeMillis());
        assertEquals("11.222.333/0001-81", prefs("LASTLOG").getString("lastCnpj", null));
        GridView grid = novaHome.findViewById(R.id.gridMain);
        // Three entries in the grid are the menus granted to this account by the server.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void senhaErradaMantemOFormularioEAvisa() {
        Activity login = abrirProxima(iniciarApp());
        digitarLogin(login, "maria", "errada");
        aguardar(() -> ShadowToast.getLatestToast() != null);

        assertEquals(login.getString(R.string.login_falhou), ShadowToast.getTextOfLatestToast());
        // Nothing was started and the login screen is not finishing, so the form stays for another
        // attempt.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());

        // An HTTP error from the server is a failed login too.
        servidorRespondeErroHttp();
        // Clearing the last toast makes the next wait react only to the toast from the second
        // attempt, not the earlier failure.
        ShadowToast.reset();
        digitarLogin(login, "maria", "1234");
        aguardar(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.login_falhou), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void splashRecriadaNaEsperaAbreAHomeUmaVez() {
        // setup runs create, start and resume, which begins the splash delay.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        splash.recreate(); // the screen rotates during the delay
        // Advancing the main looper by five seconds lets the pending delay run, both the original
        // one and any posted again by the recreated instance.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // getNextStartedActivity consumes the recorded intent, so a second call returning null
        // proves only one start happened.
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
