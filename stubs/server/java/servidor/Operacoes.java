// Stand-in for the provider's web service (can't be had): login, registration, notices, service
// requests, contacts, billing day, payment form, boleto e-mails and the connection statement.
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static servidor.ServidorCentral.*;

class Operacoes {

    private static final String[] CADASTRO = {"Nome", "CNPJ_CNPF", "RG_IE", "CEP", "UF", "Cidade", "Bairro", "Endereco",
            "Numero", "Complemento", "TelComercial", "TelResidencial", "TelCelular", "Email"};
    private static final String[] LOGIN = {"CodigoCliente", "Permissoes", "Nome", "Email", "TelCelular", "DiaVencimento",
            "TiposEmailBoleto", "TipoCobranca", "BancoCobrancaCodigo", "BancoCobrancaDescricao", "DebitoOperacao", "DebitoAgencia",
            "DebitoConta", "CartaoId", "CartaoNumTrunc", "CartaoBandeira", "CartaoTitular", "CartaoVencimento", "EmailsBoleto"};
    private static final String[] CARTAO = {"CartaoId", "CartaoNumTrunc", "CartaoBandeira", "CartaoTitular", "CartaoVencimento"};
    private static final String[] DEBITO = {"BancoCobrancaCodigo", "BancoCobrancaDescricao", "DebitoOperacao", "DebitoAgencia", "DebitoConta"};

    private final ServidorCentral s;

    Operacoes(ServidorCentral s) { this.s = s; }

    JsonElement login(JsonObject d) {
        JsonObject c = s.cliente(String.valueOf(texto(d, "Usuario")));
        if (c == null || !c.get("Senha").getAsString().equals(texto(d, "Senha"))) throw new Recusa("Usuário ou senha inválidos");
        JsonObject r = new JsonObject();
        r.add("NomeBancoDados", s.provedor.get("NomeBancoDados"));
        r.add("ServidorCliente", s.provedor.get("ServidorCliente"));
        for (String k : LOGIN) r.add(k, c.get(k)); // absent = null
        r.addProperty("ExpiredTotal", String.format(java.util.Locale.US, "%.2f", Financeiro.vencido(c)));
        r.add("AvisoPagamentoPrazoMinimo", s.provedor.get("AvisoPagamentoPrazoMinimo"));
        r.add("AvisoPagamentoPrazoMaximo", s.provedor.get("AvisoPagamentoPrazoMaximo"));
        JsonArray nenhum = new JsonArray();
        nenhum.add("");
        r.add("ContratosAceiteEletronico", nenhum);
        return r;
    }

    JsonElement executar(String op, JsonObject c, JsonObject d) {
        switch (op) {
            case "BuscaCliente":
                if (numero(d, "CodigoCliente") != c.get("CodigoCliente").getAsLong()) throw new Recusa("Cliente não localizado");
                return copia(c, CADASTRO);
            case "CadastroCliente":
                if (!c.get("Senha").getAsString().equals(texto(d, "Senha"))) throw new Recusa("Senha inválida");
                atualizar(c, d, "CEP", "Bairro", "Endereco", "Numero", "Complemento", "TelComercial", "TelResidencial", "TelCelular", "Email");
                return new JsonPrimitive("Cadastro atualizado");
            case "AlteracaoDadosCadastrais":
                if (vazio(texto(d, "Email"))) throw new Recusa("Informe o e-mail");
                atualizar(c, d, "Email", "TelResidencial", "TelComercial", "TelCelular");
                return new JsonPrimitive("Dados alterados");
            case "CentralAvisosListar": {
                JsonArray r = new JsonArray();
                for (JsonElement a : c.getAsJsonArray("Avisos")) r.add(copia(a.getAsJsonObject(), "Id", "Titulo", "Data", "Lido"));
                return r;
            }
            case "CentralAvisosVisualizar": {
                JsonObject a = item(c.getAsJsonArray("Avisos"), "Id", texto(d, "IdNota"));
                if (a == null) throw new Recusa("Aviso não encontrado");
                a.addProperty("Lido", true);
                return a.get("Html");
            }
            case "CarregarCamposAtendimento": {
                JsonObject r = copia(c, "Contratos", "Contatos");
                r.add("Complementos", s.provedor.get("Complementos"));
                JsonElement t = s.provedor.getAsJsonObject("Topicos").get(String.valueOf(texto(d, "TipoAtend")));
                r.add("Topicos", t == null ? new JsonArray() : t);
                JsonArray a = new JsonArray();
                a.add(r);
                return a;
            }
            case "SolicitarNovoAtendimento": {
                if (vazio(texto(d, "Assunto"))) throw new Recusa("Informe o assunto do atendimento");
                int n = s.provedor.get("ProximoAtendimento").getAsInt();
                s.provedor.addProperty("ProximoAtendimento", n + 1);
                JsonObject at = d.deepCopy();
                at.addProperty("NumeroAtendimento", n);
                at.addProperty("Data", LocalDate.now().toString());
                if (!c.has("Atendimentos")) c.add("Atendimentos", new JsonArray());
                c.getAsJsonArray("Atendimentos").add(at);
                return new JsonPrimitive(String.valueOf(n)); // the sender reads result as the number
            }
            case "CadastrarContato": {
                String nome = texto(d, "Nome");
                if (vazio(nome)) throw new Recusa("Informe o nome do contato");
                int maior = 0;
                for (JsonElement e : c.getAsJsonArray("Contatos")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("NomeContato").getAsString().trim().equalsIgnoreCase(nome.trim())) throw new Recusa("Já existe um contato com este nome");
                    maior = Math.max(maior, o.get("CodigoContato").getAsInt());
                }
                JsonObject o = new JsonObject();
                o.addProperty("CodigoContato", String.valueOf(maior + 1));
                o.addProperty("NomeContato", nome.trim());
                for (String k : new String[]{"CodigoComplemento", "Tipo", "Telefone1", "Telefone2", "Telefone3", "Email"}) o.addProperty(k, texto(d, k));
                c.getAsJsonArray("Contatos").add(o);
                return copia(o, "CodigoContato", "NomeContato");
            }
            case "Contato":
                return copia(s.provedor, "Nome", "Endereco", "Telefones", "Email", "HorarioAtendimento");
            case "ChatListarContatos": {
                JsonArray contatos = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("Contatos")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", e.getAsJsonObject().get("CodigoContato").getAsInt());
                    o.add("Nome", e.getAsJsonObject().get("NomeContato"));
                    contatos.add(o);
                }
                JsonObject r = copia(s.provedor, "Complementos");
                r.add("Contatos", contatos);
                return r;
            }
            case "DiasVencimentoListar":
                return s.provedor.get("DiasVencimento");
            case "AlterarDiaVencimento": {
                long dia = numero(d, "DiaVencimento");
                if (item(s.provedor.getAsJsonArray("DiasVencimento"), "Dia", String.valueOf(dia)) == null)
                    throw new Recusa("Dia de vencimento não permitido: " + dia);
                c.addProperty("DiaVencimento", dia);
                return new JsonPrimitive(dia);
            }
            case "ListarFormaPagamento":
                return s.provedor.get("FormasPagamento");
            case "ListarBancos":
                return s.provedor.get("Bancos");
            case "AlterarFormaPagamento":
                return formaPagamento(c, d);
            case "AlterarEmailsBoleto": {
                String tipos = String.valueOf(texto(d, "TiposEmailBoleto"));
                if (!tipos.matches("[CGA]+")) throw new Recusa("Escolha ao menos um grupo de e-mails (C, G ou A)");
                c.addProperty("TiposEmailBoleto", tipos);
                return c.get("TiposEmailBoleto");
            }
            case "ExtratoAutenticacao":
                return extrato(c, d);
        }
        return null;
    }

    private JsonElement formaPagamento(JsonObject c, JsonObject d) {
        String forma = String.valueOf(texto(d, "FormaPagamento"));
        if (!forma.matches("[BRSCD]")) throw new Recusa("Forma de pagamento inválida");
        if (forma.equals("C")) {
            JsonObject k = Financeiro.cartao(c, texto(objeto(d, "DadosCartao"), "Id"));
            String[] de = {"Id", "CartaoNumeroV", "CartaoBandeira", "NomePortador", "CartaoVencimento"};
            for (int i = 0; i < 5; i++) c.add(CARTAO[i], k.get(de[i]));
        }
        if (forma.equals("D")) {
            JsonObject dd = objeto(d, "DadosDebito");
            JsonObject b = item(s.provedor.getAsJsonArray("Bancos"), "Codigo", texto(objeto(dd, "Banco"), "Codigo"));
            String op = texto(objeto(dd, "Operacao"), "Codigo");
            if (b == null) throw new Recusa("Banco não encontrado");
            if (b.get("ExigeOperacao").getAsBoolean() && (vazio(op) || op.equals("0"))) throw new Recusa("Informe a operação da conta");
            if (vazio(texto(dd, "Agencia")) || vazio(texto(dd, "Conta"))) throw new Recusa("Informe agência e conta");
            c.add("BancoCobrancaCodigo", b.get("Codigo"));
            c.add("BancoCobrancaDescricao", b.get("Descricao"));
            c.addProperty("DebitoOperacao", op == null ? "" : op);
            c.addProperty("DebitoAgencia", texto(dd, "Agencia"));
            c.addProperty("DebitoConta", texto(dd, "Conta"));
        }
        if (!forma.equals("C")) for (String k : CARTAO) c.add(k, JsonNull.INSTANCE);
        if (!forma.equals("D")) for (String k : DEBITO) c.add(k, JsonNull.INSTANCE);
        c.addProperty("TipoCobranca", forma);
        return new JsonPrimitive(forma);
    }

    private JsonElement extrato(JsonObject c, JsonObject d) {
        LocalDate ini = data(texto(d, "DataAbertura")), fim = data(texto(d, "DataFinal"));
        if (ini != null && fim != null && fim.isBefore(ini)) throw new Recusa("A data final é anterior à inicial");
        long max = numero(d, "Quantidade");
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("Extrato")) {
            JsonObject o = e.getAsJsonObject();
            if (igual(texto(d, "Usuario"), o, "Usuario") && igual(texto(d, "Estacao"), o, "Estacao") && igual(texto(d, "IP"), o, "IP")
                    && condicao(ini, texto(d, "FiltroInicio"), o.get("Inicio").getAsString())
                    && condicao(fim, texto(d, "FiltroFim"), o.get("Final").getAsString())) lista.add(o);
        }
        lista.sort((a, b) -> b.get("Inicio").getAsString().compareTo(a.get("Inicio").getAsString()));
        JsonArray r = new JsonArray();
        for (JsonObject o : lista) {
            if (max > 0 && r.size() >= max) break;
            r.add(o);
        }
        return r;
    }

    private static boolean igual(String filtro, JsonObject o, String k) {
        return vazio(filtro) || o.get(k).getAsString().equalsIgnoreCase(filtro.trim());
    }

    // "" same day, "-" on or before, "+" on or after the filter date.
    private static boolean condicao(LocalDate filtro, String cond, String dataHora) {
        if (filtro == null) return true;
        int cmp = LocalDate.parse(dataHora.substring(0, 10)).compareTo(filtro);
        return "-".equals(cond) ? cmp <= 0 : "+".equals(cond) ? cmp >= 0 : cmp == 0;
    }

    private static LocalDate data(String t) {
        if (vazio(t)) return null;
        try {
            return LocalDate.parse(t.trim());
        } catch (DateTimeParseException e) {
            throw new Recusa("Data inválida: " + t);
        }
    }

    /** The element of a whose key k has the given value (compared as text). */
    static JsonObject item(JsonArray a, String k, String valor) {
        if (valor == null) return null;
        for (JsonElement e : a)
            if (e.getAsJsonObject().get(k).getAsString().equals(valor)) return e.getAsJsonObject();
        return null;
    }

    private static void atualizar(JsonObject c, JsonObject d, String... ks) {
        for (String k : ks) if (texto(d, k) != null) c.addProperty(k, texto(d, k));
    }

    private static JsonObject objeto(JsonObject o, String k) {
        JsonElement e = campo(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
