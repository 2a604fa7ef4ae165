// Stand-in for the provider's web service and chat socket, which can't be had: a MockWebServer that
// keeps one provider and its customers (dados.json) in memory and answers the app's operations.
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ServidorCentral extends Dispatcher {

    /** A refusal: answered as {"status":0,"erro_desc":motivo}. */
    static class Recusa extends RuntimeException {
        Recusa(String motivo) { super(motivo); }
    }

    final JsonObject provedor;
    final JsonArray clientes;
    final Map<String, byte[]> arquivos = new ConcurrentHashMap<>();
    final List<String> emails = new ArrayList<>(), sms = new ArrayList<>();
    private final MockWebServer web = new MockWebServer();
    private final Operacoes operacoes = new Operacoes(this);
    private final Financeiro financeiro = new Financeiro(this);
    private final SocketChat chat;

    public ServidorCentral() {
        JsonObject dados = JsonParser.parseReader(new InputStreamReader(
                ServidorCentral.class.getResourceAsStream("/servidor/dados.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        provedor = dados.getAsJsonObject("Provedor");
        clientes = dados.getAsJsonArray("Clientes");
        // Relative due dates ("-40" = 40 days ago) become real dates, so some debts are always overdue.
        for (JsonElement c : clientes)
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("Debitos")) {
                String v = d.getAsJsonObject().get("Vencimento").getAsString();
                if (v.startsWith("+") || v.startsWith("-"))
                    d.getAsJsonObject().addProperty("Vencimento", LocalDate.now().plusDays(Integer.parseInt(v)).toString());
            }
        chat = new SocketChat(this);
        web.setDispatcher(this);
    }

    public void iniciar() throws Exception { iniciar(0); }

    public void iniciar(int porta) throws Exception { web.start(java.net.InetAddress.getByName("127.0.0.1"), porta); }

    public String getHostBase() { return "http://127.0.0.1:" + web.getPort() + "/"; }

    public void parar() throws Exception {
        chat.fecharTodos();
        web.shutdown();
    }

    /** The server goes down without closing the chat sockets first: the app sees its connection drop. */
    public void derrubar() throws Exception { web.shutdown(); }

    public SocketChat chat() { return chat; }

    /** The live record of a customer (cards, debts, contacts, requests...), for tests to inspect. */
    public synchronized JsonObject cliente(String usuario) {
        for (JsonElement c : clientes)
            if (c.getAsJsonObject().get("Usuario").getAsString().equals(usuario)) return c.getAsJsonObject();
        return null;
    }

    /** E-mails sent ("address: subject") and SMS sent ("phone: text"), in order. */
    public synchronized List<String> emailsEnviados() { return new ArrayList<>(emails); }

    public synchronized List<String> smsEnviados() { return new ArrayList<>(sms); }

    @Override
    public MockResponse dispatch(RecordedRequest req) {
        String path = req.getPath() == null ? "" : req.getPath().replaceFirst("\\?.*", "");
        if (path.equals("/chat")) return new MockResponse().withWebSocketUpgrade(chat);
        if (path.startsWith("/arquivos/")) {
            byte[] b = arquivos.get(path.substring(10));
            if (b == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream")
                    .setBody(new Buffer().write(b));
        }
        if (!path.equals("/api") || !"POST".equals(req.getMethod())) return new MockResponse().setResponseCode(404);
        String host = req.getHeader("Host");
        JsonObject resposta;
        try {
            synchronized (this) {
                resposta = atender(req.getBody().readUtf8(), host == null ? getHostBase() : "http://" + host + "/");
            }
        } catch (Recusa r) {
            resposta = new JsonObject();
            resposta.addProperty("status", 0);
            resposta.addProperty("erro_desc", r.getMessage());
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(resposta.toString());
    }

    private JsonObject atender(String corpo, String hostBase) {
        JsonObject aut, dados;
        String op;
        try { // {"Operacao":{"Autenticacao":{..},"Dados":{..}}}
            JsonObject env = JsonParser.parseString(corpo).getAsJsonObject();
            op = env.keySet().iterator().next();
            aut = env.getAsJsonObject(op).getAsJsonObject("Autenticacao");
            dados = env.getAsJsonObject(op).getAsJsonObject("Dados");
        } catch (RuntimeException e) {
            throw new Recusa("Requisição inválida");
        }
        if (dados == null) dados = new JsonObject();
        if (aut == null || !chave().equals(texto(aut, "ChaveIntegracao"))) throw new Recusa("Chave de integração inválida");
        JsonElement result;
        if (op.equals("LoginCentral")) {
            result = operacoes.login(dados);
        } else {
            JsonObject cli = cliente(String.valueOf(texto(aut, "Usuario")));
            if (cli == null) throw new Recusa("Usuário não encontrado");
            result = operacoes.executar(op, cli, dados);
            if (result == null) result = financeiro.executar(op, cli, dados, hostBase);
            if (result == null) throw new Recusa("Operação desconhecida: " + op);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.add("erro_desc", null);
        r.add("result", result);
        return r;
    }

    /** Lower-case hex SHA-256 of the provider CNPJ's digits, as the app's ChaveIntegracao makes it. */
    String chave() {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(
                    provedor.get("CNPJ").getAsString().replaceAll("\\D", "").getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // A request key's value; null when absent or JSON null.
    static JsonElement campo(JsonObject o, String nome) {
        JsonElement e = o == null ? null : o.get(nome);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String texto(JsonObject o, String nome) {
        JsonElement e = campo(o, nome);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long numero(JsonObject o, String nome) {
        String t = texto(o, nome);
        try {
            return t == null ? 0 : (long) Double.parseDouble(t.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new object with the given keys of de. */
    static JsonObject copia(JsonObject de, String... ks) {
        JsonObject r = new JsonObject();
        for (String k : ks) r.add(k, de.get(k));
        return r;
    }

    static boolean vazio(String s) { return s == null || s.trim().isEmpty(); }

    public static void main(String[] args) throws Exception {
        ServidorCentral s = new ServidorCentral();
        s.iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Servidor substituto (stand-in) em " + s.getHostBase() + "  (chat: " + s.getHostBase().replace("http", "ws") + "chat)");
    }
}
