/*
 * Robolectric tests of the support-request and contact screens, driven through login and the home
 * menu against the test server set up by Cenario. Each test fills spinners and fields, taps the
 * send menu item, then checks the toast or dialog shown and the records the server stored for the
 * client. Replies are asynchronous, so every check after a send waits through aguardar.
 * servidorRespondeErroHttp switches the app to an address that answers HTTP errors, which is how
 * the failure paths are reached.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AtendimentoContatoTest extends Cenario {

    /**
     * Logs in, taps the menu entry with code 4 and returns the request screen only after its
     * contact spinner holds two entries, so tests start with the contacts loaded.
     */
    private Activity abrirSolicitacao() {
        Activity home = entrar("maria", "1234");
        tocarMenu(home, "4");
        Activity solicitar = abrirProxima(home);
        aguardarItens(solicitar, R.id.spnContatoSolicitar, 2);
        return solicitar;
    }

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Polls the main looper until the spinner has an adapter and exactly quantos items.
     */
    private static void aguardarItens(Activity a, int id, int quantos) {
        aguardar(() -> spinner(a, id).getAdapter() != null && spinner(a, id).getCount() == quantos);
    }

    private static void escolher(Activity a, int id, int posicao) {
        spinner(a, id).setSelection(posicao, false); // the shadow of setSelection(int) reports a null view
        // A condition that is already true only idles the main looper once, letting the posted
        // selection callback and whatever it starts run.
        aguardar(() -> true);
    }

    private static void digitar(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /**
     * A client with no requests yet has no Atendimentos key; an empty array is returned instead so
     * a count of zero still works.
     */
    private static JsonArray atendimentos(JsonObject cliente) {
        return cliente.has("Atendimentos") ? cliente.getAsJsonArray("Atendimentos") : new JsonArray();
    }

    @Test
    public void solicitaAtendimentoComTipoTopicoContratoEContato() {
        Activity solicitar = abrirSolicitacao();
        escolher(solicitar, R.id.spnTipoAtendimentoSolicitar, 2); // Técnico
        // Choosing the type reloads the topics; waiting for two items with the expected first one
        // ensures the new list is in place before a topic is picked.
        aguardar(() -> spinner(solicitar, R.id.spnTopicoSolicitar).getCount() == 2
                && "Sem conexão".equals(spinner(solicitar, R.id.spnTopicoSolicitar).getItemAtPosition(0).toString()));
        escolher(solicitar, R.id.spnTopicoSolicitar, 1);
        escolher(solicitar, R.id.spnContratoSolicitar, 1);
        escolher(solicitar, R.id.spnContatoSolicitar, 1);
        digitar(solicitar, R.id.edtAssuntoSolicitar, "Internet caindo à noite");

        shadowOf(solicitar).clickMenuItem(R.id.menuEnviarDados);
        // Sending is asynchronous; the test waits for the screen to finish before checking the
        // toast and the stored request.
        aguardar(solicitar::isFinishing);
        assertEquals(solicitar.getString(R.string.solicitarSucesso), ShadowToast.getTextOfLatestToast());
        // The stored request mirrors the selections: type T, topic 22, contract CT-1001-1, contact
        // 2 for the second contact, and 5001 as the server's next attendance number.
        JsonObject at = atendimentos(servidor.cliente("maria")).get(0).getAsJsonObject();
        assertEquals(5001, at.get("NumeroAtendimento").getAsInt());
        assertEquals("T", at.get("TipoAtend").getAsString());
        assertEquals(22, at.get("Topico").getAsInt());
        assertEquals("CT-1001-1", at.get("ContratoAtivo").getAsString());
        assertEquals("2", at.get("Contato").getAsString());
        assertEquals("Internet caindo à noite", at.get("Assunto").getAsString());
    }

    @Test
    public void novoContatoApareceNoSpinnerDaSolicitacao() {
        Activity solicitar = abrirSolicitacao();
        solicitar.findViewById(R.id.btnAdicionarContatoSolicitar).performClick();
        Activity adicionar = abrirProxima(solicitar);
        digitar(adicionar, R.id.edtNomeAdicionar, "Ana Lima");
        digitar(adicionar, R.id.edtEmailAdicionar, "ana@lima.com.br");
        digitar(adicionar, R.id.edtTelefoneAdicionar, "19991112233");
        shadowOf(adicionar).clickMenuItem(R.id.menuEnviarDados);
        aguardar(adicionar::isFinishing);
        assertEquals(adicionar.getString(R.string.contatoCadastrado), ShadowToast.getTextOfLatestToast());
        // Index 2 because the client starts with two contacts; complement 1 is the first
        // complement entry, which the test never selects itself.
        JsonObject novo = servidor.cliente("maria").getAsJsonArray("Contatos").get(2).getAsJsonObject();
        assertEquals("Ana Lima", novo.get("NomeContato").getAsString());
        assertEquals("1", novo.get("CodigoComplemento").getAsString());
        assertEquals("19991112233", novo.get("Telefone1").getAsString());

        // Back on the request screen, which reloads its fields when it resumes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(solicitar);
        // Pausing and resuming imitates returning from the contact screen, which makes the request
        // screen reload; the contact spinner should then hold three entries.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(solicitar);
        aguardarItens(solicitar, R.id.spnContatoSolicitar, 3);
        assertEquals("Ana Lima", spinner(solicitar, R.id.spnContatoSolicitar).getItemAtPosition(2).toString());
    }

    @Test
    public void assuntoVazioCampoDoContatoENomeRepetidoSaoRecusados() {
        Activity solicitar = abrirSolicitacao();
        escolher(solicitar, R.id.spnTipoAtendimentoSolicitar, 1);
        shadowOf(solicitar).clickMenuItem(R.id.menuEnviarDados);
        // Only the type is chosen and the subject is empty, so the screen refuses locally with a
        // toast and stays open.
        assertEquals("Preencha os campos corretamente", ShadowToast.getTextOfLatestToast());
        assertFalse(solicitar.isFinishing());

        solicitar.findViewById(R.id.btnAdicionarContatoSolicitar).performClick();
        Activity adicionar = abrirProxima(solicitar);
        digitar(adicionar, R.id.edtNomeAdicionar, "José Carlos Lima");
        digitar(adicionar, R.id.edtTelefoneAdicionar, "1999");
        shadowOf(adicionar).clickMenuItem(R.id.menuEnviarDados);
        // A four-digit phone is rejected on the field itself, and the server still holds only the
        // two original contacts.
        assertNotNull(((EditText) adicionar.findViewById(R.id.edtTelefoneAdicionar)).getError());
        assertEquals(2, servidor.cliente("maria").getAsJsonArray("Contatos").size());

        digitar(adicionar, R.id.edtTelefoneAdicionar, "");
        shadowOf(adicionar).clickMenuItem(R.id.menuEnviarDados);
        // With the phone cleared the form passes the local checks and the server rejects the
        // repeated name; the wait skips the progress dialog to reach the error dialog.
        aguardar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Já existe um contato com este nome", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(adicionar.isFinishing());
        // Neither refusal created a request on the server.
        assertEquals(0, atendimentos(servidor.cliente("maria")).size());

        // An HTTP error: the contact, the request and the fields' reload say so and the screens stay.
        servidorRespondeErroHttp();
        // A new name, so the only failure left for the contact is the HTTP error.
        digitar(adicionar, R.id.edtNomeAdicionar, "Ana Lima");
        shadowOf(adicionar).clickMenuItem(R.id.menuEnviarDados);
        aguardar(() -> "Erro de conexão ao cadastrar contato".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(adicionar.isFinishing());

        digitar(solicitar, R.id.edtAssuntoSolicitar, "Internet caindo à noite");
        shadowOf(solicitar).clickMenuItem(R.id.menuEnviarDados);
        // The request's connection error comes as a dialog rather than a toast, hence the wait
        // past the progress dialog.
        aguardar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && "Erro de conexão ao solicitar atendimento"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(solicitar.isFinishing());
        // Resuming reloads the fields, which now fail and show the naoCarregouCampos toast.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(solicitar);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(solicitar);
        aguardar(() -> solicitar.getString(R.string.naoCarregouCampos).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Another client's login; menu code 10 opens the provider's contact screen, whose hours,
     * address, newline-joined phones and email all come from the server.
     */
    @Test
    public void telaDeContatoMostraOsDadosDoProvedor() {
        Activity home = entrar("padaria", "pao2025");
        tocarMenu(home, "10");
        Activity contato = abrirProxima(home);
        TextView horario = contato.findViewById(R.id.txtHorarioContato);
        aguardar(() -> horario.getText().length() > 0);
        assertEquals("Segunda a sexta, 8h às 18h; sábado, 8h às 12h", horario.getText().toString());
        assertEquals("Rua das Palmeiras, 120 - Centro - Campinas/SP - CEP 13010-000",
                ((TextView) contato.findViewById(R.id.txtEnderecoContato)).getText().toString());
        assertEquals("(19) 3232-4000\n(19) 98800-4000", ((TextView) contato.findViewById(R.id.txtTelefonesContato)).getText().toString());
        assertEquals("atendimento@qualato.net.br", ((TextView) contato.findViewById(R.id.txtEmailContato)).getText().toString());

        // After switching to HTTP errors, reopening the screen only shows the generic connection
        // toast.
        servidorRespondeErroHttp();
        tocarMenu(home, "10");
        abrirProxima(home);
        aguardar(() -> home.getString(R.string.erro_conexao).equals(ShadowToast.getTextOfLatestToast()));
    }
}
