/*
 * Robolectric tests of the support chat: the contact list, the waiting screen, the chat screen and
 * the socket the test server drives in the attendant's place through SocketChat. Helpers chain the
 * flow: abrirContatos logs in and opens menu 75, abrirEspera picks a contact and sends a chat
 * request so the waiting screen's socket connects, and abrirChat has the attendant accept so the
 * chat screen opens. Chat state lives in the static singletons ChatCentral and CentralViewHolder,
 * so soltarChat clears the held screens and disconnects after every test. esperar moves the looper
 * clock for timed work, while aguardar only runs what is already due.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import servidor.SocketChat;

public class ChatTest extends Cenario {

    private static final String NUMERO = "5001"; // ProximoAtendimento of dados.json

    /**
     * The server's side of the chat socket, used to act as the attendant and to read what the app
     * sent.
     */
    private SocketChat atendente() {
        return servidor.chat();
    }

    // The chat state is static: no screen of this test may hear the next test's socket.
    @After
    public void soltarChat() {
        CentralViewHolder telas = CentralViewHolder.getInstance();
        telas.telaLoadingChat = null;
        telas.telaDoChatActivity = null;
        // Closes the singleton's socket so the next test's server starts with no client connected.
        ChatCentral.getInstance().desconectar();
    }

    /** Start → login as maria → menu 75: the chat's contact screen with the contacts loaded. */
    private ContatosChatActivity abrirContatos() {
        Activity home = entrar("maria", "1234");
        tocarMenu(home, "75");
        ContatosChatActivity contatos = abrirProxima(home);
        // The contacts load asynchronously; the adapter being set marks that the list can be read.
        aguardar(() -> ((ListView) contatos.findViewById(R.id.listContatosChat)).getAdapter() != null);
        return contatos;
    }

    /** Chooses José (contact 2), asks a new request from the chat and returns the waiting screen, its socket connected. */
    private BeforeChatActivity abrirEspera() throws Exception {
        ContatosChatActivity contatos = abrirContatos();
        ((ListView) contatos.findViewById(R.id.listContatosChat)).performItemClick(null, 1, 0);
        Activity selecionar = abrirProxima(contatos);
        selecionar.findViewById(R.id.btnNovoAtendimentoChat).performClick();
        SolicitarAtendimentoActivity solicitar = abrirProxima(selecionar);
        // Coming from the chat, the request screen hides its contact section; the contact picked
        // in the list is used instead.
        assertEquals(View.GONE, solicitar.findViewById(R.id.linearContatos).getVisibility());

        ((Spinner) solicitar.findViewById(R.id.spnTipoAtendimentoSolicitar)).setSelection(1, false); // (setSelection(int) is shadowed with a null view)
        Spinner topicos = solicitar.findViewById(R.id.spnTopicoSolicitar);
        // Waits for the topics that the type selection loads before filling the subject and
        // sending.
        aguardar(() -> topicos.getAdapter() != null && topicos.getAdapter().getCount() > 0);
        ((EditText) solicitar.findViewById(R.id.edtAssuntoSolicitar)).setText("Internet lenta");
        shadowOf(solicitar).clickMenuItem(R.id.menuEnviarDados);
        // A successful chat request opens the waiting screen instead of finishing, so the test
        // waits for a started activity.
        aguardar(() -> shadowOf(solicitar).peekNextStartedActivity() != null);
        BeforeChatActivity espera = abrirProxima(solicitar);
        // Blocks up to 5000 ms until the app's socket for attendance 5001 reaches the server,
        // failing the test if it does not.
        assertTrue(atendente().aguardarConexao(NUMERO, 5000));
        return espera;
    }

    /** The attendant carla accepts: the chat screen the waiting screen opens, with its controller (to leave it). */
    private ActivityController<ChatActivity> abrirChat(BeforeChatActivity espera) {
        // Accepting as the attendant makes the waiting screen start the chat screen; it is built
        // from that intent and its controller is returned so tests can pause and destroy it.
        atendente().aceitarAtendimento(NUMERO, "carla");
        aguardar(() -> shadowOf(espera).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(espera).getNextStartedActivity()).setup();
    }

    /** Runs the main looper with its clock (the chat screen looks for new messages every half second). */
    private static void esperar(BooleanSupplier condicao) {
        aguardar(() -> {
            // Each poll moves the looper clock by 200 ms, so the half-second check runs at least
            // once in every three polls; plain aguardar never moves the clock, and incoming
            // messages would not show.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return condicao.getAsBoolean();
        });
    }

    /** The texts of the messages the chat screen shows. */
    private static List<String> mensagens(Activity tela) {
        RecyclerView lista = tela.findViewById(R.id.messageList);
        // A list outside a window binds no children until it is measured and laid out by hand; 480
        // by 4000 pixels leaves room for every message these tests send.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            // Only children bound in that layout pass are read, so a message outside the laid-out
            // area would be missing.
            textos.add(((TextView) lista.getChildAt(i).findViewById(R.id.txtTextoMensagem)).getText().toString());
        }
        return textos;
    }

    private static View mensagem(Activity tela, String texto) {
        RecyclerView lista = tela.findViewById(R.id.messageList);
        // The child index equals the text's index in the list just read; a missing text gives -1
        // and getChildAt then returns null.
        return lista.getChildAt(mensagens(tela).indexOf(texto));
    }

    @Test
    public void contatosDoChatEscolhaENovoContato() {
        ContatosChatActivity contatos = abrirContatos();
        ListView lista = contatos.findViewById(R.id.listContatosChat);
        // The client starts with two contacts; position 1 is the second.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("José Carlos Lima", lista.getAdapter().getItem(1).toString());

        contatos.findViewById(R.id.btnNovoContatoChat).performClick();
        AdicionarContatoAcitivty adicionar = abrirProxima(contatos);
        ((EditText) adicionar.findViewById(R.id.edtNomeAdicionar)).setText("Ana Lima");
        aguardar(() -> true); // the complement spinner picks its first entry
        shadowOf(adicionar).clickMenuItem(R.id.menuEnviarDados);
        // Saving a contact from the chat opens the attendance chooser instead of only finishing.
        aguardar(() -> shadowOf(adicionar).peekNextStartedActivity() != null);

        assertTrue(abrirProxima(adicionar) instanceof SelecionarAtendimentoChatActivity);
        JsonArray registrados = servidor.cliente("maria").getAsJsonArray("Contatos");
        // The new contact is the last one stored, and its code becomes the contact id held by
        // ChatCentral.
        JsonObject novo = registrados.get(registrados.size() - 1).getAsJsonObject();
        assertEquals("Ana Lima", novo.get("NomeContato").getAsString());
        assertEquals(novo.get("CodigoContato").getAsInt(), ChatCentral.getInstance().getContatoId());
    }

    @Test
    public void erroHttpNosContatosAvisaEATelaFica() {
        Activity home = entrar("maria", "1234");
        // HTTP errors are switched on after login, so only the contact list fails: the screen
        // shows a toast and stays open.
        servidorRespondeErroHttp();
        tocarMenu(home, "75");
        ContatosChatActivity contatos = abrirProxima(home);
        aguardar(() -> contatos.getString(R.string.erro_carregar_contatos_chat).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(contatos.isFinishing());
    }

    @Test
    public void novoAtendimentoPeloChatEsperaNoSocketEOAceiteAbreOChat() throws Exception {
        BeforeChatActivity espera = abrirEspera();

        JsonArray atendimentos = servidor.cliente("maria").getAsJsonArray("Atendimentos");
        JsonObject pedido = atendimentos.get(atendimentos.size() - 1).getAsJsonObject();
        assertEquals("2", pedido.get("Contato").getAsString());
        // The request made from the chat carries the chosen contact and the Chat flag S.
        assertEquals("S", pedido.get("Chat").getAsString());
        assertEquals(NUMERO, ChatCentral.getInstance().getAtendimentoAtual().getNumeroAtend());
        // The waiting screen registers itself in the static holder, and its text is the string
        // resource formatted with the attendance number.
        assertEquals(espera, CentralViewHolder.getInstance().telaLoadingChat);
        assertEquals(espera.getString(R.string.chat_aguardando_atendente, NUMERO),
                ((TextView) espera.findViewById(R.id.txtAguardandoChat)).getText().toString());

        ChatActivity tela = abrirChat(espera).get();
        // The header shows the attendant's full name, while the attendance keeps the login as its
        // destiny.
        assertEquals("Carla Mendes", ((TextView) tela.findViewById(R.id.txtAtt)).getText().toString());
        assertEquals("carla", ChatCentral.getInstance().getAtendimentoAtual().getDestiny());
        esperar(() -> mensagens(tela).contains("Seja bem vindo(a), como posso ajudar?"));
    }

    @Test
    public void conversaArquivoDigitandoPingEEncerramento() throws Exception {
        ChatActivity tela = abrirChat(abrirEspera()).get();

        atendente().enviarMensagem(NUMERO, "Olá, sou a Carla");
        // An incoming message appears only on the half-second check, hence esperar.
        esperar(() -> mensagens(tela).contains("Olá, sou a Carla"));
        ((EditText) tela.findViewById(R.id.edtMensagemChat)).setText("Minha internet está lenta");
        tela.findViewById(R.id.btnEnviarChat).performClick();
        // The sent message is in the list as soon as the button is clicked; the server side
        // receives it asynchronously, hence the separate wait.
        assertTrue(mensagens(tela).contains("Minha internet está lenta"));
        aguardar(() -> atendente().mensagensRecebidas(NUMERO).contains("Minha internet está lenta"));

        atendente().digitando(NUMERO);
        View digitando = tela.findViewById(R.id.linearTyping);
        aguardar(() -> digitando.getVisibility() == View.VISIBLE);
        // A typing event shows the indicator; after three seconds of looper time it is hidden
        // again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, digitando.getVisibility());

        atendente().enviarArquivo(NUMERO, "contrato.pdf");
        esperar(() -> mensagens(tela).contains("contrato.pdf"));
        mensagem(tela, "contrato.pdf").performClick();
        Intent link = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // A file message opens a VIEW intent for the host base followed by arquivos/ and the file
        // name.
        assertEquals(servidor.getHostBase() + "arquivos/contrato.pdf", link.getDataString());

        atendente().ping(NUMERO);
        // Each ping from the server must be answered by exactly one pong.
        aguardar(() -> atendente().pongsRecebidos(NUMERO) == 1);

        atendente().encerrar(NUMERO, "Atendimento finalizado pela Carla");
        TextView trava = tela.findViewById(R.id.txtTravaChat);
        aguardar(() -> trava.getVisibility() == View.VISIBLE);
        assertEquals("Atendimento finalizado pela Carla", trava.getText().toString());
        assertFalse(tela.findViewById(R.id.btnEnviarChat).isEnabled());
        // Closing from the server locks the chat with its message, disables sending and drops the
        // socket.
        aguardar(() -> !atendente().conectado(NUMERO));
    }

    @Test
    public void saidaFechaOSocketEAReconexaoTrazOHistorico() throws Exception {
        ActivityController<ChatActivity> chat = abrirChat(abrirEspera());
        atendente().enviarMensagem(NUMERO, "Pode reiniciar o modem?");
        esperar(() -> mensagens(chat.get()).contains("Pode reiniciar o modem?"));

        // Destroying the chat screen must clear every screen and view reference from the static
        // holder and close the socket.
        chat.pause().stop().destroy();
        CentralViewHolder telas = CentralViewHolder.getInstance();
        assertNull(telas.telaDoChatActivity);
        assertNull(telas.telaLoadingChat);
        // No view of the closed screens stays in the static holder.
        assertNull(telas.txtAtendimento);
        assertNull(telas.messageList);
        assertNull(telas.linearTyping);
        aguardar(() -> !atendente().conectado(NUMERO));

        // Waiting again on the same attendance: the stand-in sends its history and the accept.
        BeforeChatActivity espera = Robolectric.buildActivity(BeforeChatActivity.class).setup().get();
        // Built with no extras, so the attendance it waits on comes from the state kept in the
        // singletons.
        aguardar(() -> shadowOf(espera).peekNextStartedActivity() != null);
        ChatActivity tela = abrirProxima(espera);
        esperar(() -> mensagens(tela).contains("Clique para exibir o histórico"));
        // The history stays collapsed behind a clickable entry; the earlier accept message appears
        // only after that entry is clicked.
        assertFalse(mensagens(tela).contains("Atendimento aceito por Carla Mendes"));

        mensagem(tela, "Clique para exibir o histórico").performClick();
        List<String> textos = mensagens(tela);
        assertTrue(textos.contains("Atendimento aceito por Carla Mendes"));
        // The earlier message also shows after the history entry, so its last occurrence lies past
        // it.
        assertTrue(textos.lastIndexOf("Pode reiniciar o modem?") > textos.indexOf("Clique para exibir o histórico"));
    }

    @Test
    public void servidorEncerraAEspera() throws Exception {
        BeforeChatActivity espera = abrirEspera();

        atendente().encerrar(NUMERO, "Nenhum atendente disponível");
        aguardar(espera::isFinishing);
        // Closing while still waiting finishes the waiting screen with the reason as a toast,
        // opens no chat and closes the socket.
        assertEquals("Nenhum atendente disponível", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(espera).peekNextStartedActivity());
        aguardar(() -> !atendente().conectado(NUMERO));
    }

    @Test
    public void atendenteIndisponivelEQuedaDoSocketTravamOChat() throws Exception {
        ChatActivity tela = abrirChat(abrirEspera()).get();
        TextView trava = tela.findViewById(R.id.txtTravaChat);

        atendente().atendenteDesconectado(NUMERO);
        aguardar(() -> trava.getVisibility() == View.VISIBLE);
        // An attendant disconnect locks the chat with the unavailable text.
        assertEquals(tela.getString(R.string.chat_atendente_indisponivel), trava.getText().toString());

        servidor.derrubar();
        // After the server drops the socket, the lock text changes to the lost-connection one, the
        // connected flag clears and the message field is disabled.
        aguardar(() -> tela.getString(R.string.chat_conexao_perdida).equals(trava.getText().toString()));
        assertFalse(tela.connected);
        assertFalse(tela.findViewById(R.id.edtMensagemChat).isEnabled());
    }
}
