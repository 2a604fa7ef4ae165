/*
 * Exercises the pending-debts screen opened by home code "2": the list with its row colours and
 * details, the empty view, the per-row popup menu and each action in it, checked against what the
 * test server records. Actions run asynchronously behind a progress dialog or end in a toast, so
 * each step waits on one of those before asserting. Several tests change the server's client data
 * before or while the screen is open, to produce empty lists, rows without some actions, or
 * refusals. Later steps switch the server to HTTP errors or point host_base elsewhere.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DebitosPendentesTest extends Cenario {

    private DebitosPendentesActivity abrirDebitos(String usuario, String senha) {
        Activity home = entrar(usuario, senha);
        tocarMenu(home, "2");
        return abrirProxima(home);
    }

    private static View debito(Activity tela, int pos) {
        return itemDaLista(tela.findViewById(R.id.rvDebitosPendentes), pos);
    }

    /** Picks an item of the debt's menu and waits for the progress dialog it shows to close. */
    private static void escolherEAguardar(Activity tela, int pos, int rotulo) {
        // Right after the choice, the latest dialog is the progress dialog. It is captured before
        // waiting because a later dialog, such as the one showing the line, would replace it as
        // the latest.
        escolherNoPopup(debito(tela, pos).findViewById(R.id.icon_imageview), tela.getString(rotulo));
        Dialog progresso = ShadowDialog.getLatestDialog();
        aguardar(() -> !progresso.isShowing());
    }

    @Test
    public void listaMostraOsDebitosEOToqueAbreOsDetalhes() {
        DebitosPendentesActivity tela = abrirDebitos("maria", "1234");
        // Row 0 is overdue and shows its due date in colorRed, while row 2 keeps the normal
        // PrimaryText colour.
        View vencido = debito(tela, 0);
        assertEquals(3, ((RecyclerView) tela.findViewById(R.id.rvDebitosPendentes)).getAdapter().getItemCount());
        assertEquals(View.GONE, tela.findViewById(R.id.txtSemDebitos).getVisibility());
        assertEquals("Mensalidade 100 Mega", texto(vencido, R.id.txtDescDebPendentes));
        assertEquals(tela.getResources().getColor(R.color.colorRed), ((TextView) vencido.findViewById(R.id.txtVencimentoDebPendentes)).getCurrentTextColor());
        assertEquals(tela.getResources().getColor(R.color.PrimaryText), ((TextView) debito(tela, 2).findViewById(R.id.txtVencimentoDebPendentes)).getCurrentTextColor());

        // A tap on the row opens a dialog whose message must hold the description and both amounts
        // in comma-decimal form.
        vencido.performClick();
        String detalhes = texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
        assertTrue(detalhes, detalhes.contains("Mensalidade 100 Mega") && detalhes.contains("103,45") && detalhes.contains("1,55"));
    }

    @Test
    public void semDebitosOuRecusaMostramAListaVazia() {
        // Removing the client's first debt before login leaves the list with nothing to show, so
        // the empty text becomes visible once the progress dialog closes.
        servidor.cliente("padaria").getAsJsonArray("Debitos").remove(0);
        Activity home = entrar("padaria", "pao2025");
        tocarMenu(home, "2");
        DebitosPendentesActivity vazia = abrirProxima(home);
        Dialog progresso = ShadowDialog.getLatestDialog();
        aguardar(() -> !progresso.isShowing());
        assertEquals(View.VISIBLE, vazia.findViewById(R.id.txtSemDebitos).getVisibility());

        // An unknown user name makes the server refuse: its reason comes as a toast and the list
        // stays empty. String.valueOf turns a missing toast into "null", so contains is never
        // called on null.
        prefs("USER_INFORMATION").edit().putString("usuario", "ninguem").commit();
        tocarMenu(home, "2");
        DebitosPendentesActivity recusada = abrirProxima(home);
        aguardar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Usuário não encontrado"));
        assertEquals(View.VISIBLE, recusada.findViewById(R.id.txtSemDebitos).getVisibility());

        // After the switch to HTTP errors the screen still opens and reports the failure.
        servidorRespondeErroHttp();
        tocarMenu(home, "2");
        abrirProxima(home);
        aguardar(() -> "Erro de conexão ao buscar débitos".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void semCodigosNemIndicadoresOMenuNaoTemEssesItensOuFicaOculto() {
        JsonArray debitos = servidor.cliente("padaria").getAsJsonArray("Debitos");
        // The copy differs only in Sequencia and in PermiteLinhaDigitavel set to N. The test
        // expects this to leave the row at position 1 with its menu icon hidden.
        JsonObject semLinha = debitos.get(0).getAsJsonObject().deepCopy();
        semLinha.addProperty("Sequencia", 702);
        semLinha.addProperty("PermiteLinhaDigitavel", "N");
        debitos.add(semLinha);
        DebitosPendentesActivity tela = abrirDebitos("padaria", "pao2025");

        // Only the line and download items appear for row 0; the e-mail, SMS and payment-notice
        // items used elsewhere are absent.
        ListView itens = abrirPopup(debito(tela, 0).findViewById(R.id.icon_imageview));
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < itens.getCount(); i++) {
            titulos.add(String.valueOf(((MenuItem) itens.getItemAtPosition(i)).getTitle()));
        }
        assertEquals(Arrays.asList(tela.getString(R.string.rot_mostrar_linha), tela.getString(R.string.rot_baixar_boleto)), titulos);
        assertEquals(View.INVISIBLE, debito(tela, 1).findViewById(R.id.icon_imageview).getVisibility());
    }

    @Test
    public void avisoDePagamentoPedeOAnexoEComAnexoAparecaNaLista() throws Exception {
        DebitosPendentesActivity tela = abrirDebitos("maria", "1234");
        escolherNoPopup(debito(tela, 0).findViewById(R.id.icon_imageview), tela.getString(R.string.rot_enviar_aviso_pagamento));
        // Confirming the notice with no file attached is refused with a toast, and the server's
        // AvisoPagto stays JSON null.
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(tela.getString(R.string.informeAnexo), ShadowToast.getTextOfLatestToast());
        assertTrue(servidor.cliente("maria").getAsJsonArray("Debitos").get(0).getAsJsonObject().get("AvisoPagto").isJsonNull());

        escolherNoPopup(debito(tela, 0).findViewById(R.id.icon_imageview), tela.getString(R.string.rot_enviar_aviso_pagamento));
        Dialog aviso = ShadowDialog.getLatestDialog();
        // The first tap only requests the permissions. After they are granted, the same tap opens
        // the chooser with the gallery button.
        aviso.findViewById(R.id.txtAnexar).performClick();
        assertNotNull(shadowOf(tela).getLastRequestedPermission());
        shadowOf(tela.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        aviso.findViewById(R.id.txtAnexar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGaleria).performClick();

        Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pedido.getType());
        File comprovante = new File(tela.getCacheDir(), "comprovante.jpg");
        // A 3000-byte file in the cache directory, returned as a file URI with RESULT_OK, serves
        // as the picked image, and the dialog then shows its name.
        Files.write(comprovante.toPath(), new byte[3000]);
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(comprovante)));
        assertEquals("comprovante.jpg", texto(aviso.getWindow().getDecorView(), R.id.txtFileName));
        ((AlertDialog) aviso).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm button posted, so the following
        // confirmation dialog exists before it is answered.
        shadowOf(Looper.getMainLooper()).idle();
        responder(DialogInterface.BUTTON_POSITIVE);

        // The row's notice date is expected to be today in dd/MM/yyyy, and the server keeps the
        // attached file's name.
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        aguardar(() -> tela.getString(R.string.aviso_enviado).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(hoje, texto(debito(tela, 0), R.id.dataAvisoPagamento));
        assertEquals("comprovante.jpg", servidor.cliente("maria").getAsJsonArray("Debitos").get(0).getAsJsonObject().get("AvisoArquivo").getAsString());
    }

    @Test
    public void boletoPorEmailVaiParaOEnderecoDoCliente() {
        DebitosPendentesActivity tela = abrirDebitos("maria", "1234");
        escolherNoPopup(debito(tela, 0).findViewById(R.id.icon_imageview), tela.getString(R.string.rot_enviar_boleto));
        // The success text is formatted with the client's e-mail address.
        String esperado = tela.getString(R.string.emailSucesso, "maria.lima@exemplo.com.br");
        aguardar(() -> esperado.equals(ShadowToast.getTextOfLatestToast()));
        // The server records each e-mail as "address: subject…", so the first record must name the
        // address and the debt description.
        assertTrue(servidor.emailsEnviados().get(0).startsWith("maria.lima@exemplo.com.br: Boleto Mensalidade 100 Mega"));
    }

    @Test
    public void boletoEmPdfEBaixadoEAberto() throws Exception {
        DebitosPendentesActivity tela = abrirDebitos("maria", "1234");
        escolherNoPopup(debito(tela, 0).findViewById(R.id.icon_imageview), tela.getString(R.string.rot_baixar_boleto));
        aguardar(() -> shadowOf(tela).peekNextStartedActivity() != null);
        Intent ver = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("application/pdf", ver.getType());
        // The PDF is saved in the app's files directory as boleto_1001_501.pdf. ISO-8859-1 maps
        // each byte to one char, so the check reads the raw %PDF header.
        byte[] pdf = Files.readAllBytes(new File(tela.getFilesDir(), "boleto_1001_501.pdf").toPath());
        assertTrue(new String(pdf, "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void linhaDigitavelMostradaCopiadaEEnviadaPorSms() {
        DebitosPendentesActivity tela = abrirDebitos("maria", "1234");
        escolherEAguardar(tela, 0, R.string.rot_mostrar_linha);
        aguardar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Confirming the line dialog puts the line on the clipboard.
        responder(DialogInterface.BUTTON_POSITIVE);
        String linha = String.valueOf(((ClipboardManager) tela.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
        // The regex fixes four leading digits and requires the dot- and space-separated digit
        // groups that follow.
        assertTrue(linha, linha.matches("2379\\d\\.\\d{5} \\d{5}\\.\\d{6} \\d{5}\\.\\d{6} \\d \\d{14}"));

        escolherNoPopup(debito(tela, 0).findViewById(R.id.icon_imageview), tela.getString(R.string.rot_enviar_sms));
        String esperado = tela.getString(R.string.linhaDigitavelSms, "Maria Aparecida Lima");
        aguardar(() -> esperado.equals(ShadowToast.getTextOfLatestToast()));
        // The SMS goes to the client's stored phone, is recorded as "phone: text" and carries the
        // same line that was copied.
        assertEquals("19991234567: Linha digitável " + linha, servidor.smsEnviados().get(0));
    }

    @Test
    public void recusasDoServidorMostramOMotivoEFalhaDeRedeNaoDerrubaATela() {
        DebitosPendentesActivity tela = abrirDebitos("maria", "1234");
        // Row 0 is bound while the server still has the debt; the removal then turns every later
        // action on it into a refusal.
        debito(tela, 0);
        // The debt was settled elsewhere while the list was open.
        servidor.cliente("maria").getAsJsonArray("Debitos").remove(0);
        for (int rotulo : new int[]{R.string.rot_enviar_boleto, R.string.rot_mostrar_linha, R.string.rot_baixar_boleto}) {
            // Every pass expects the same toast, so the record is reset to make each wait see a
            // fresh one.
            ShadowToast.reset();
            escolherNoPopup(debito(tela, 0).findViewById(R.id.icon_imageview), tela.getString(rotulo));
            aguardar(() -> "Débito não encontrado".equals(ShadowToast.getTextOfLatestToast()));
        }

        // An HTTP error: each action says so and the screen stays.
        servidorRespondeErroHttp();
        int[] rotulos = {R.string.rot_enviar_boleto, R.string.rot_mostrar_linha, R.string.rot_enviar_sms, R.string.rot_baixar_boleto};
        // Each action reports the failure its own way, and the download shows the HTTP status
        // text.
        String[] avisos = {"Erro de conexão ao enviar boleto", tela.getString(R.string.erro_mostrar_linha_digitavel),
                tela.getString(R.string.erro_enviar_linha_digitavel), "HTTP 404 Client Error"};
        for (int i = 0; i < rotulos.length; i++) {
            ShadowToast.reset();
            String aviso = avisos[i];
            escolherNoPopup(debito(tela, 0).findViewById(R.id.icon_imageview), tela.getString(rotulos[i]));
            aguardar(() -> aviso.equals(ShadowToast.getTextOfLatestToast()));
        }

        // Port 1 on the local host points the app at an address where the connection is expected
        // to fail. The download's progress dialog still closes and no viewer is started.
        prefs("USER_INFORMATION").edit().putString("host_base", "http://127.0.0.1:1/").commit();
        escolherEAguardar(tela, 0, R.string.rot_baixar_boleto);
        assertNull(shadowOf(tela).peekNextStartedActivity());
    }
}
