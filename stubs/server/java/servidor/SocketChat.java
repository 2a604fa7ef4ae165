// Stand-in for the provider's chat socket (can't be had): relays frames between the app and an
// attendant whom tests play through the public methods below.
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SocketChat extends WebSocketListener {

    /** One attendance: the client's socket, the attendant, the history and what the client sent. */
    private static class Atendimento {
        WebSocket ws;
        JsonObject atendente;
        boolean encerrado;
        final List<String> historico = new ArrayList<>(), recebidas = new ArrayList<>();
        int pongs;
    }

    private final ServidorCentral s;
    private final Map<String, Atendimento> atendimentos = new HashMap<>();
    private final Map<WebSocket, String> sockets = new HashMap<>();

    SocketChat(ServidorCentral s) { this.s = s; }

    private Atendimento at(String numero) {
        if (!atendimentos.containsKey(numero)) atendimentos.put(numero, new Atendimento());
        return atendimentos.get(numero);
    }

    // History entry: a 20-char UTC timestamp, a space, then "sender: text" (no colon = system line).
    private static void registrar(Atendimento a, String linha) {
        a.historico.add(ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")) + " " + linha);
    }

    private static JsonObject frame(String type, String... pares) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        for (int i = 0; i < pares.length; i += 2) o.addProperty(pares[i], pares[i + 1]);
        return o;
    }

    // {"type":type,"values":[valores...]}
    private static String comValores(String type, JsonObject... valores) {
        JsonObject o = frame(type);
        JsonArray v = new JsonArray();
        for (JsonObject x : valores) v.add(x);
        o.add("values", v);
        return o.toString();
    }

    private static void enviar(Atendimento a, JsonObject frame) {
        if (a.ws != null) a.ws.send(frame.toString());
    }

    private static String user(Atendimento a) { return a.atendente == null ? "" : a.atendente.get("user").getAsString(); }

    private JsonArray atendentes() { return s.provedor.getAsJsonArray("Atendentes"); }

    // The attendants online, as the app's intro handler reads them (typeUser "A").
    private String intro() {
        List<JsonObject> v = new ArrayList<>();
        for (JsonElement e : atendentes()) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            x.addProperty("typeUser", "A");
            x.addProperty("status", "O");
            v.add(x);
        }
        return comValores("intro", v.toArray(new JsonObject[0]));
    }

    private String aceite(String numero, Atendimento a) {
        JsonObject v = new JsonObject();
        v.addProperty("client", numero);
        v.addProperty("user", user(a));
        return comValores("accept", v);
    }

    @Override
    public synchronized void onMessage(WebSocket ws, String text) {
        JsonObject f;
        try {
            f = JsonParser.parseString(text).getAsJsonObject(); // lenient: the app's pong is {type: "pong",...}
        } catch (RuntimeException e) {
            return;
        }
        String type = ServidorCentral.texto(f, "type");
        if ("intro".equals(type)) {
            // The app's intro: {"type":"intro","database":..,"user":<attendance number>,"typeUser":"C","status":"O"}
            String numero = String.valueOf(ServidorCentral.texto(f, "user"));
            Atendimento a = at(numero);
            a.ws = ws;
            sockets.put(ws, numero);
            ws.send(intro());
            JsonObject info = new JsonObject();
            info.addProperty("action", "timer");
            info.addProperty("historic", String.join("<br>", a.historico));
            ws.send(comValores("information", info));
            if (a.atendente != null && !a.encerrado) ws.send(aceite(numero, a));
        } else if (sockets.containsKey(ws)) {
            Atendimento a = at(sockets.get(ws));
            if ("ping".equals(type)) ws.send(frame("pong", "info", "Connection OK").toString());
            else if ("pong".equals(type)) a.pongs++;
            else if ("message".equals(type)) {
                a.recebidas.add(String.valueOf(ServidorCentral.texto(f, "message")));
                registrar(a, "Cliente: " + ServidorCentral.texto(f, "message"));
            }
        }
        notifyAll();
    }

    @Override
    public synchronized void onClosing(WebSocket ws, int code, String reason) {
        ws.close(code >= 3000 || code == 1000 || code == 1001 ? code : 1000, reason); // echo the client's close
        soltar(ws);
    }

    @Override
    public synchronized void onFailure(WebSocket ws, Throwable t, Response response) { soltar(ws); }

    private void soltar(WebSocket ws) {
        String numero = sockets.remove(ws);
        if (numero != null && at(numero).ws == ws) at(numero).ws = null;
        notifyAll();
    }

    /** Closes every client socket (code 1001) and waits up to 0.5 s for the clients to answer. */
    synchronized void fecharTodos() throws InterruptedException {
        for (WebSocket ws : new ArrayList<>(sockets.keySet())) ws.close(1001, "Servidor encerrado");
        long fim = System.currentTimeMillis() + 500;
        while (!sockets.isEmpty() && System.currentTimeMillis() < fim) wait(Math.max(1, fim - System.currentTimeMillis()));
    }

    // ---- The attendant's side, for tests ----

    /** The attendant (a "user" of dados.json Atendentes, e.g. "carla") takes the attendance. */
    public synchronized void aceitarAtendimento(String numero, String atendente) {
        Atendimento a = at(numero);
        for (JsonElement e : atendentes()) if (e.getAsJsonObject().get("user").getAsString().equals(atendente)) a.atendente = e.getAsJsonObject();
        registrar(a, "Atendimento aceito por " + a.atendente.get("name").getAsString());
        if (a.ws != null) a.ws.send(aceite(numero, a));
    }

    public synchronized void enviarMensagem(String numero, String texto) {
        Atendimento a = at(numero);
        registrar(a, (a.atendente == null ? "Atendente" : a.atendente.get("name").getAsString()) + ": " + texto);
        enviar(a, frame("message", "database", s.provedor.get("NomeBancoDados").getAsString(), "user", user(a),
                "origin", user(a), "destiny", numero, "message", texto));
    }

    public synchronized void digitando(String numero) { enviar(at(numero), frame("typing")); }

    /** Sends a file, served at host_base + "arquivos/" + nome (the frame's "path" is the name). */
    public synchronized void enviarArquivo(String numero, String nome) {
        Atendimento a = at(numero);
        s.arquivos.put(nome, ("Arquivo " + nome + " do atendimento " + numero).getBytes(StandardCharsets.UTF_8));
        registrar(a, "Arquivo enviado " + nome);
        enviar(a, frame("file", "origin", user(a), "file", nome, "path", nome));
    }

    /** The attendant goes away: status "D" for the attendant's user (the app locks the chat). */
    public synchronized void atendenteDesconectado(String numero) { enviar(at(numero), frame("status", "status", "D", "user", user(at(numero)))); }

    public synchronized void ping(String numero) { enviar(at(numero), frame("ping")); }

    /** Ends the attendance: a "close" frame with the reason (the app then closes the socket). */
    public synchronized void encerrar(String numero, String motivo) {
        Atendimento a = at(numero);
        a.encerrado = true;
        registrar(a, "Atendimento encerrado (" + motivo + ")");
        enviar(a, frame("close", "message", motivo));
    }

    // ---- Readers ----

    /** The texts of the "message" frames the app sent in this attendance. */
    public synchronized List<String> mensagensRecebidas(String numero) { return new ArrayList<>(at(numero).recebidas); }

    public synchronized int pongsRecebidos(String numero) { return at(numero).pongs; }

    public synchronized boolean conectado(String numero) { return at(numero).ws != null; }

    /** Waits up to ms for the app's socket of that attendance to connect (its intro arrived). */
    public synchronized boolean aguardarConexao(String numero, long ms) throws InterruptedException {
        long fim = System.currentTimeMillis() + ms;
        while (at(numero).ws == null && System.currentTimeMillis() < fim) wait(Math.max(1, fim - System.currentTimeMillis()));
        return at(numero).ws != null;
    }
}
