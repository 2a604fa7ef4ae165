package com.qualato.central;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import servidor.ServidorCentral;

/**
 * Base of the tests: the stand-in server on an ephemeral port, host_base pointed at it, the Keystore's
 * stand-in, and the app driven from SplashActivity as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Cenario {

    protected ServidorCentral servidor;

    @Before
    public void iniciarServidor() throws Exception {
        ChaveiroDeTeste.instalar();
        servidor = new ServidorCentral();
        servidor.iniciar();
        prefs("USER_INFORMATION").edit().putString("host_base", servidor.getHostBase()).commit();
    }

    @After
    public void pararServidor() throws Exception {
        servidor.parar();
    }

    /** From now on the app asks an address the stand-in doesn't serve, so every operation gets HTTP 404. */
    protected void servidorRespondeErroHttp() {
        prefs("USER_INFORMATION").edit().putString("host_base", servidor.getHostBase() + "fora/").commit();
    }

    protected static SharedPreferences prefs(String nome) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(nome, Context.MODE_PRIVATE);
    }

    /** Launches SplashActivity as the launcher does and returns the home screen it opens after 4 s. */
    protected Activity iniciarApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return abrirProxima(splash);
    }

    /** Starts the activity that {@code de} asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T abrirProxima(Activity de) {
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertNotNull("nenhuma tela foi aberta por " + de.getClass().getSimpleName(), intent);
        try {
            Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(classe, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types user and password in the login form and taps "Entrar". */
    protected void digitarLogin(Activity login, String usuario, String senha) {
        ((EditText) login.findViewById(R.id.edtUsuarioLogin)).setText(usuario);
        ((EditText) login.findViewById(R.id.edtSenhaLogin)).setText(senha);
        login.findViewById(R.id.btnEntrar).performClick();
    }

    /** From the app's start to the home screen, logged in. */
    protected Activity entrar(String usuario, String senha) {
        Activity login = abrirProxima(iniciarApp());
        digitarLogin(login, usuario, senha);
        aguardar(() -> shadowOf(login).peekNextStartedActivity() != null);
        return abrirProxima(login);
    }

    /** Taps the home grid entry of a permission code (MainAdapter listens on the entry's image); returns the entry. */
    protected static android.view.View tocarMenu(Activity home, String codigo) {
        android.widget.Adapter menus = ((android.widget.GridView) home.findViewById(R.id.gridMain)).getAdapter();
        for (int i = 0; i < menus.getCount(); i++) {
            if (codigo.equals(menus.getItem(i))) {
                android.view.View entrada = menus.getView(i, null, null);
                entrada.findViewById(R.id.imgItemMenu).performClick();
                return entrada;
            }
        }
        throw new AssertionError("sem entrada de menu " + codigo);
    }

    /** Taps a view that shows a support PopupMenu; returns the list of its visible items (MenuItem each). */
    protected static android.widget.ListView abrirPopup(android.view.View botao) {
        botao.performClick();
        return (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the PopupMenu of {@code botao} and picks the item titled {@code titulo}. */
    protected static void escolherNoPopup(android.view.View botao, String titulo) {
        android.widget.ListView itens = abrirPopup(botao);
        for (int i = 0; i < itens.getCount(); i++) {
            if (titulo.equals(String.valueOf(((android.view.MenuItem) itens.getItemAtPosition(i)).getTitle()))) {
                itens.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("sem item " + titulo);
    }

    /** Waits until the RecyclerView shows the item at {@code pos} and returns its view. */
    protected static android.view.View itemDaLista(android.support.v7.widget.RecyclerView lista, int pos) {
        aguardar(() -> lista.getLayoutManager().findViewByPosition(pos) != null);
        return lista.getLayoutManager().findViewByPosition(pos);
    }

    protected static String texto(android.view.View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a button of the last dialog shown (its click arrives through the main looper). */
    protected static void responder(int botao) {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result the child screen set back to the screen that started it. */
    protected static void devolver(Activity mae, Activity filha) {
        shadowOf(mae).receiveResult(filha.getIntent(), shadowOf(filha).getResultCode(), shadowOf(filha).getResultIntent());
    }

    /** Runs the main looper until the condition holds (replies arrive through it); fails after 10 s. */
    protected static void aguardar(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) {
                fail("a condição não foi atingida a tempo");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
