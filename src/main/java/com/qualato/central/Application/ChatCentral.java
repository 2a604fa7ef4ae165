package com.qualato.central.Application;

import com.qualato.central.Model.Atendente;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.Model.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * State of the chat: contacts, the chosen contact, the current attendance, the attendants online
 * and the socket. The lists are read by the screens while the socket thread writes them.
 */
public class ChatCentral {

    private static ChatCentral INSTANCE;
    public String urlGlobal;
    private List<ChatContato> contatos = new CopyOnWriteArrayList<>();
    private int contatoId;
    private Atendimento atendimentoAtual;
    private List<Atendente> atendentesOnline = new CopyOnWriteArrayList<>();
    private Atendente atendenteAtual;
    private WebSocket webSocket;

    private ChatCentral() {
    }

    public static synchronized ChatCentral getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChatCentral();
        }
        return INSTANCE;
    }

    public void addContato(ChatContato contato) {
        contatos.add(contato);
    }

    public List<ChatContato> getContatos() {
        return contatos;
    }

    public int getContatoId() {
        return contatoId;
    }

    public void setContatoId(int contatoId) {
        this.contatoId = contatoId;
    }

    public String getDatabase() {
        return SharedPrefsCentral.getInstance().getValueUI("database", "");
    }

    public Atendimento getAtendimentoAtual() {
        return atendimentoAtual;
    }

    public void setAtendimentoAtual(Atendimento atendimentoAtual) {
        this.atendimentoAtual = atendimentoAtual;
    }

    public void addAtendente(Atendente atendente) {
        atendentesOnline.add(atendente);
    }

    public List<Atendente> getAtendentesOnline() {
        return atendentesOnline;
    }

    public void setAtendenteAtual(Atendente atendenteAtual) {
        this.atendenteAtual = atendenteAtual;
    }

    /**
     * Opens the chat socket: host_base with http turned into ws, plus "chat". Files sent in the
     * chat are served under host_base + "arquivos/".
     */
    public WebSocket conectar(WebSocketListener listener) {
        String host = SharedPrefsCentral.getInstance().getValueUI("host_base", "");
        urlGlobal = host + "arquivos/";
        Request request = new Request.Builder().url(host.replaceFirst("^http", "ws") + "chat").build();
        webSocket = new OkHttpClient().newWebSocket(request, listener);
        return webSocket;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    // 1001 ("going away") is the code the listener does not treat as a cancellation.
    public void desconectar() {
        if (webSocket != null) {
            webSocket.close(1001, null);
            webSocket = null;
        }
    }

    /**
     * The current attendance: its number, the attendant it is with and its messages.
     */
    public static class Atendimento {
        private String numeroAtend;
        private String destiny;
        private List<Message> messages = new CopyOnWriteArrayList<>();

        public Atendimento(String numeroAtend) {
            this.numeroAtend = numeroAtend;
        }

        public String getNumeroAtend() {
            return numeroAtend;
        }

        public void addMessage(Message message) {
            messages.add(message);
        }

        public List<Message> getMessages() {
            return messages;
        }

        public String getDestiny() {
            return destiny;
        }

        public void setDestiny(String destiny) {
            this.destiny = destiny;
        }
    }
}
