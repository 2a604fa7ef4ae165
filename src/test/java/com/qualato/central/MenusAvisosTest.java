/*
 * Tests the home grid and its menu entries, the unread notice count in the options menu, and the
 * notices screen with its list, detail dialog, pull to refresh and errors. It also covers the
 * Minha conta fragment on the new home and four plain screens that have an up button. Each test
 * starts with a login through entrar. It then drives the UI and checks both the views and the
 * state the servidor object holds for the client.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home menus, notice count, notices screen, Minha conta's host and the plain screens. */
public class MenusAvisosTest extends Cenario {

    /**
     * A RoboMenu filled by the activity's own onCreateOptionsMenu gives the notices item's title,
     * which carries the formatted unread count.
     */
    private static String tituloAvisos(Activity home) {
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.menuAvisos).getTitle().toString();
    }

    private Activity abrirAvisos(Activity home) {
        // Clicking the notices item starts AvisosActivity, and abrirProxima then opens that
        // started activity.
        shadowOf(home).clickMenuItem(R.id.menuAvisos);
        return abrirProxima(home);
    }

    /** Waits for the list to be loaded and laid out, then returns row {@code i}. */
    private static View aviso(Activity avisos, int itens, int i) {
        RecyclerView lista = avisos.findViewById(R.id.listAvisos);
        // The list loads asynchronously, so the wait needs both an adapter and the exact item
        // count before the row can be read.
        aguardar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == itens);
        return itemDaLista(lista, i);
    }

    private static int naoLido(View linha) {
        // A row returns VISIBLE while unread and INVISIBLE once read, as the notices test asserts.
        return linha.findViewById(R.id.viewNaoLido).getVisibility();
    }

    @Test
    public void menusAntigosTemSairComConfirmacaoEOsNovosNao() {
        // The stored ws_version decides which home opens. With this value the test expects
        // MainActivity, while with 35000005 it expects NovaMainActivity.
        prefs("USER_INFORMATION").edit().putString("ws_version", "34000000").commit();
        Activity home = entrar("maria", "1234");
        assertEquals(MainActivity.class, home.getClass());
        GridView grid = home.findViewById(R.id.gridMain);
        // The grid has one entry per comma-separated code in the client's Permissoes; for example,
        // "1,9" would give two entries.
        assertEquals(servidor.cliente("maria").get("Permissoes").getAsString().split(",").length, grid.getAdapter().getCount());

        // In the old home, code 11 is the exit entry, and touching it asks for confirmation
        // instead of acting at once.
        View sair = tocarMenu(home, "11");
        assertEquals(home.getString(R.string.sair), ((TextView) sair.findViewById(R.id.txtItemMenu)).getText().toString());
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(pergunta.isShowing());
        assertEquals(home.getString(R.string.certeza), ((TextView) pergunta.findViewById(android.R.id.message)).getText().toString());
        assertEquals(home.getString(R.string.sim), pergunta.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // "Sim" calls System.exit(0): the test stops here.

        prefs("USER_INFORMATION").edit().putString("ws_version", "35000005").commit();
        // Starting the app again reads the changed version and opens the new home, where the exit
        // entry is GONE.
        Activity nova = iniciarApp();
        assertEquals(NovaMainActivity.class, nova.getClass());
        assertEquals(View.GONE, tocarMenu(nova, "11").getVisibility());
    }

    @Test
    public void entradaSemRamoNaoFazNadaESemConexaoSoAvisa() {
        Activity home = entrar("maria", "1234");
        // Code 16 is shown with the generic rot_menu label and has no click listener, so touching
        // it starts nothing.
        View semRamo = tocarMenu(home, "16");
        assertEquals(home.getString(R.string.rot_menu), ((TextView) semRamo.findViewById(R.id.txtItemMenu)).getText().toString());
        assertFalse(semRamo.findViewById(R.id.imgItemMenu).hasOnClickListeners());
        assertNull(shadowOf(home).peekNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, touching a menu only shows the semConexao toast and starts no
        // screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        tocarMenu(home, "3");
        assertEquals(home.getString(R.string.semConexao), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void contagemDeNaoLidosNoMenuEAvisoTocadoMostraSeuHtmlEFicaLido() {
        Activity home = entrar("maria", "1234");
        // The unread count reaches preferences asynchronously after login, so the test waits for
        // it to become 1 before reading the menu title.
        aguardar(() -> prefs("MAIN_NOTIFICATION").getInt("count", -1) == 1);
        assertEquals(home.getString(R.string.avisos_contador, 1), tituloAvisos(home));
        Activity avisos = abrirAvisos(home);
        assertEquals(AvisosActivity.class, avisos.getClass());
        View primeiro = aviso(avisos, 2, 0);
        assertEquals("Manutenção programada", ((TextView) primeiro.findViewById(R.id.txtTituloAviso)).getText().toString());
        assertEquals(View.VISIBLE, naoLido(primeiro));
        assertEquals(View.INVISIBLE, naoLido(aviso(avisos, 2, 1)));

        primeiro.performClick();
        // A ProgressDialog shows while the notice loads; the wait ends once the latest dialog is
        // the notice dialog that replaces it.
        aguardar(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        android.app.AlertDialog html = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the title, a blank line and then the body rendered from the notice's
        // HTML.
        assertEquals("Manutenção programada\n\nDia 10, das 2h às 4h.", shadowOf(html).getMessage().toString().trim());
        // Opening the notice is enough to mark it read on the server, before the dialog is closed.
        assertTrue(servidor.cliente("maria").getAsJsonArray("Avisos").get(0).getAsJsonObject().get("Lido").getAsBoolean());

        html.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the dialog refreshes the count to 0 and redraws the row without the unread mark.
        aguardar(() -> prefs("MAIN_NOTIFICATION").getInt("count", -1) == 0);
        assertEquals(View.INVISIBLE, naoLido(aviso(avisos, 2, 0)));
        assertEquals(avisos.getString(R.string.avisos_contador, 0), tituloAvisos(iniciarApp()));

        // Pull to refresh brings what the provider added since.
        JsonObject novo = new JsonObject();
        novo.addProperty("Id", 9);
        novo.addProperty("Titulo", "Novo plano");
        novo.addProperty("Data", "2025-05-01");
        novo.addProperty("Lido", false);
        servidor.cliente("maria").getAsJsonArray("Avisos").add(novo);
        SwipeRefreshLayout puxar = avisos.findViewById(R.id.swpAvisos);
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener
        // field is read by reflection to start a refresh as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(puxar, "mListener").onRefresh();
        // The notice added on the server appears as a third row at index 2, which shows the
        // refresh fetched the list again.
        assertEquals("Novo plano", ((TextView) aviso(avisos, 3, 2).findViewById(R.id.txtTituloAviso)).getText().toString());
        // The refreshing spinner must be turned off after a successful load, and again after the
        // failed one below.
        assertFalse(puxar.isRefreshing());

        // An HTTP error on a notice and on the list: each is told and the screen stays.
        servidorRespondeErroHttp();
        aviso(avisos, 3, 2).performClick();
        // Each error toast is awaited by its exact text, because the two failures show different
        // messages.
        aguardar(() -> "Erro de conexão ao carregar aviso".equals(ShadowToast.getTextOfLatestToast()));
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(puxar, "mListener").onRefresh();
        aguardar(() -> "Erro de conexão ao buscar avisos".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(puxar.isRefreshing());
        assertFalse(avisos.isFinishing());
    }

    @Test
    public void avisosRecusadosAvisamEAListaFicaVazia() {
        Activity home = entrar("maria", "1234");
        // The provider no longer knows the stored user: it refuses the list.
        prefs("USER_INFORMATION").edit().putString("usuario", "ninguem").commit();
        Activity avisos = abrirAvisos(home);
        aguardar(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Usuário não encontrado", ShadowToast.getTextOfLatestToast());
        // After the refusal, the loading dialog is dismissed and the list stays empty, with an
        // adapter of zero rows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) avisos.findViewById(R.id.listAvisos)).getAdapter().getItemCount());
    }

    @Test
    public void minhaContaNaNovaHomeEAsQuatroTelasSimples() {
        NovaMainActivity home = (NovaMainActivity) entrar("maria", "1234");
        shadowOf(home).clickMenuItem(R.id.menuMinhaConta);
        // Idling the main looper lets the fragment transaction commit before the fragment is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameMinhaConta)
                instanceof com.qualato.central.Fragment.MinhaContaFragment);
        assertEquals(View.GONE, home.findViewById(R.id.gridMain).getVisibility());

        // Back removes the Minha conta fragment and shows the grid again instead of closing the
        // home.
        home.onBackPressed();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.frameMinhaConta));
        assertEquals(View.VISIBLE, home.findViewById(R.id.gridMain).getVisibility());

        // Entries at the same index pair up: each grid code opens a screen whose title is the
        // string at the matching position.
        String[] codigos = {"3", "5", "6", "8"};
        int[] titulos = {R.string.historicoPagamento, R.string.historicoAtendimento, R.string.graficosUso,
                R.string.consultAoConsumoFranquia};
        for (int i = 0; i < codigos.length; i++) {
            tocarMenu(home, codigos[i]);
            BaseActivity tela = abrirProxima(home);
            assertEquals(home.getString(titulos[i]), tela.getTitle().toString());
            // Every plain screen shows the up arrow, and pressing up finishes it.
            assertTrue((tela.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            tela.onSupportNavigateUp();
            assertTrue(tela.isFinishing());
        }
    }
}
