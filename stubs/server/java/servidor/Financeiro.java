// Stand-in for the provider's web service (can't be had): pending debts, boleto (e-mail, digitable
// line, PDF), payment notices, card payment and the customer's cards.
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import static servidor.ServidorCentral.*;

class Financeiro {

    private final ServidorCentral s;

    Financeiro(ServidorCentral s) { this.s = s; }

    /** Sum of the updated values of the debts already past due. */
    static double vencido(JsonObject c) {
        double t = 0;
        for (JsonElement e : c.getAsJsonArray("Debitos"))
            if (atraso(e.getAsJsonObject()) > 0) t += e.getAsJsonObject().get("ValorAtualizado").getAsDouble();
        return t;
    }

    private static long atraso(JsonObject d) {
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(d.get("Vencimento").getAsString()), LocalDate.now()));
    }

    JsonElement executar(String op, JsonObject c, JsonObject d, String hostBase) {
        switch (op) {
            case "BuscarDebitosPendentes": {
                JsonArray r = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("Debitos")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("Atraso", atraso(o));
                    o.remove("AvisoArquivo");
                    r.add(o);
                }
                return r;
            }
            case "EnviarBoleto": {
                JsonObject deb = debito(c, d);
                String email = vazio(texto(d, "Email")) ? c.get("Email").getAsString() : texto(d, "Email");
                s.emails.add(email + ": Boleto " + deb.get("Origem").getAsString() + " - " + linha(c, deb));
                return new JsonPrimitive(email);
            }
            case "EnviarLinhaDigitavel": {
                JsonObject deb = debito(c, d);
                if (!"S".equals(deb.get("PermiteLinhaDigitavel").getAsString())) throw new Recusa("Este débito não tem linha digitável");
                if (!"S".equals(texto(d, "EnviarSms"))) return new JsonPrimitive(linha(c, deb));
                String fone = vazio(texto(d, "Sms")) ? c.get("TelCelular").getAsString() : texto(d, "Sms");
                s.sms.add(fone + ": Linha digitável " + linha(c, deb));
                return new JsonPrimitive(fone);
            }
            case "GerarBoletoPdf": {
                JsonObject deb = debito(c, d);
                String nome = "boleto_" + c.get("CodigoCliente").getAsString() + "_" + deb.get("Sequencia").getAsString() + ".pdf";
                s.arquivos.put(nome, pdf(c, deb));
                JsonObject r = new JsonObject();
                r.addProperty("URL", hostBase + "arquivos/" + nome);
                r.addProperty("Arquivo", nome);
                return r;
            }
            case "AvisoPagamento": {
                JsonObject deb = debito(c, d);
                if (!"S".equals(deb.get("PermiteAviso").getAsString())) throw new Recusa("Este débito não aceita aviso de pagamento");
                if (vazio(texto(d, "DataPagamento"))) throw new Recusa("Informe a data do pagamento");
                deb.addProperty("AvisoPagto", texto(d, "DataPagamento"));
                deb.addProperty("AvisoArquivo", texto(d, "NomeArquivo"));
                return new JsonPrimitive("Aviso de pagamento registrado");
            }
            case "PagamentoCartaoCredito":
                return pagar(c, d);
            case "CartoesListar":
                return c.get("Cartoes");
            case "CartoesCadastrar":
                return cadastrarCartao(c, d);
            case "CartoesTornarPrincipal": {
                JsonObject k = cartao(c, texto(d, "Id"));
                for (JsonElement e : c.getAsJsonArray("Cartoes")) e.getAsJsonObject().addProperty("CartaoPrincipal", e == k);
                return new JsonPrimitive("Cartão principal alterado");
            }
            case "CartoesConfirmar": {
                JsonObject k = cartao(c, texto(d, "Id"));
                if (k.get("CartaoSituacao").getAsString().equals("Confirmado")) throw new Recusa("Cartão já confirmado");
                k.addProperty("CartaoSituacao", "Confirmado");
                return new JsonPrimitive("Cartão confirmado");
            }
            case "CartoesExcluir": {
                JsonObject k = cartao(c, texto(d, "Id"));
                JsonArray cartoes = c.getAsJsonArray("Cartoes");
                if (k.get("CartaoPrincipal").getAsBoolean() && cartoes.size() > 1)
                    throw new Recusa("O cartão principal não pode ser excluído enquanto houver outros cartões");
                cartoes.remove(k);
                return new JsonPrimitive("Cartão excluído");
            }
        }
        return null;
    }

    private JsonObject debito(JsonObject c, JsonObject d) {
        JsonObject deb = Operacoes.item(c.getAsJsonArray("Debitos"), "Sequencia", texto(d, "Sequencia"));
        if (deb == null) throw new Recusa("Débito não encontrado");
        return deb;
    }

    static JsonObject cartao(JsonObject c, String id) {
        JsonObject k = Operacoes.item(c.getAsJsonArray("Cartoes"), "Id", id);
        if (k == null) throw new Recusa("Cartão não encontrado");
        return k;
    }

    private JsonElement pagar(JsonObject c, JsonObject d) {
        JsonObject deb = debito(c, d);
        if (!"S".equals(deb.get("PermitePagamentoComCartao").getAsString())) throw new Recusa("Este débito não aceita pagamento com cartão");
        JsonObject salvo = numero(d, "idCartao") > 0 ? cartao(c, texto(d, "idCartao")) : null;
        if (salvo == null && !String.valueOf(texto(d, "CartaoCVV")).matches("\\d{3,4}")) throw new Recusa("Código de segurança inválido");
        String bandeira = salvo != null ? salvo.get("CartaoBandeira").getAsString() : String.valueOf(texto(d, "Bandeira"));
        String validade = salvo != null ? salvo.get("CartaoVencimento").getAsString() : texto(d, "Vencimento");
        boolean aceita = false;
        for (JsonElement b : deb.getAsJsonArray("BandeirasDisponiveis")) aceita |= b.getAsString().equalsIgnoreCase(bandeira);
        if (!aceita) throw new Recusa("Bandeira não aceita para este débito");
        long parcelas = Math.max(1, numero(d, "Parcelas")), maxParcelas = 0;
        for (JsonElement p : deb.getAsJsonArray("ParcelasDisponiveis"))
            maxParcelas = Math.max(maxParcelas, p.getAsJsonObject().get("QuantidadeParcelas").getAsInt());
        if (parcelas > maxParcelas) throw new Recusa("Quantidade de parcelas não disponível para este débito (máximo " + maxParcelas + ")");
        if (vencido(validade)) throw new Recusa("Cartão vencido");
        String numero = salvo != null ? salvo.get("CartaoNumeroV").getAsString() : String.valueOf(texto(d, "NumeroCartao"));
        JsonObject pg = new JsonObject();
        pg.add("Sequencia", deb.get("Sequencia"));
        pg.add("Valor", deb.get("ValorAtualizado"));
        pg.addProperty("Parcelas", parcelas);
        pg.addProperty("Bandeira", bandeira);
        pg.addProperty("Cartao", mascara(numero));
        pg.addProperty("Data", LocalDate.now().toString());
        pg.addProperty("Autorizacao", "AUT" + deb.get("Sequencia").getAsString() + c.get("CodigoCliente").getAsString());
        if (!c.has("Pagamentos")) c.add("Pagamentos", new JsonArray());
        c.getAsJsonArray("Pagamentos").add(pg);
        c.getAsJsonArray("Debitos").remove(deb);
        return pg;
    }

    private JsonElement cadastrarCartao(JsonObject c, JsonObject d) {
        String numero = String.valueOf(texto(d, "CartaoNumero")).replaceAll("\\D", "");
        String validade = texto(d, "CartaoVencimento"), bandeira = texto(d, "CartaoBandeira");
        if (numero.length() < 13) throw new Recusa("Número do cartão inválido");
        if (vencido(validade)) throw new Recusa("Cartão vencido");
        JsonArray cartoes = c.getAsJsonArray("Cartoes");
        long id = 0;
        boolean principal = campo(d, "CartaoPrincipal") != null && campo(d, "CartaoPrincipal").getAsBoolean() || cartoes.size() == 0;
        for (JsonElement e : cartoes) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("CartaoNumeroV").getAsString().equals(mascara(numero)) && k.get("CartaoBandeira").getAsString().equals(bandeira))
                throw new Recusa("Este cartão já está cadastrado");
            id = Math.max(id, k.get("Id").getAsLong());
        }
        if (principal) for (JsonElement e : cartoes) e.getAsJsonObject().addProperty("CartaoPrincipal", false);
        JsonObject k = new JsonObject();
        k.addProperty("Id", id + 1);
        k.addProperty("CartaoNumeroV", mascara(numero));
        k.addProperty("CartaoBandeira", bandeira);
        k.addProperty("CartaoPrincipal", principal);
        k.addProperty("CartaoSituacao", "Pendente");
        k.addProperty("CartaoVencimento", validade);
        k.addProperty("CartaoTipo", vazio(texto(d, "CartaoTipo")) ? "C" : texto(d, "CartaoTipo"));
        k.addProperty("NomePortador", String.valueOf(texto(d, "PortadorNome")).toUpperCase());
        k.addProperty("DataCadastro", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        cartoes.add(k);
        return k;
    }

    private static String mascara(String numero) {
        String n = numero.replaceAll("\\D", "");
        return "************" + n.substring(Math.max(0, n.length() - 4));
    }

    /** Expiry "MM/yyyy", "MM/yy" or "yyyy-MM" before the current month; unreadable counts as refused. */
    private static boolean vencido(String validade) {
        String[] p = String.valueOf(validade).split("[/-]");
        try {
            boolean iso = p[0].length() == 4;
            int ano = Integer.parseInt(p[iso ? 0 : 1].trim()), mes = Integer.parseInt(p[iso ? 1 : 0].trim());
            return YearMonth.of(ano < 100 ? 2000 + ano : ano, mes).isBefore(YearMonth.now());
        } catch (RuntimeException e) {
            throw new Recusa("Validade do cartão inválida");
        }
    }

    /** 47-digit boleto line computed from the debt (bank, due date, value, client and sequence). */
    static String linha(JsonObject c, JsonObject deb) {
        long fator = ChronoUnit.DAYS.between(LocalDate.of(1997, 10, 7), LocalDate.parse(deb.get("Vencimento").getAsString()));
        while (fator > 9999) fator -= 9000;
        String livre = String.format("%011d%014d", c.get("CodigoCliente").getAsLong(), deb.get("Sequencia").getAsLong());
        String banco = String.format("%03d9", deb.get("NroBanco").getAsInt());
        String fv = String.format("%04d%010d", fator, Math.round(deb.get("ValorAtualizado").getAsDouble() * 100));
        String semDv = banco + fv + livre;
        int soma = 0;
        for (int i = semDv.length() - 1, p = 2; i >= 0; i--, p = p == 9 ? 2 : p + 1) soma += (semDv.charAt(i) - '0') * p;
        int dv = 11 - soma % 11;
        if (dv == 0 || dv > 9) dv = 1;
        String c1 = banco + livre.substring(0, 5), c2 = livre.substring(5, 15), c3 = livre.substring(15);
        c1 += mod10(c1);
        c2 += mod10(c2);
        c3 += mod10(c3);
        return c1.substring(0, 5) + "." + c1.substring(5) + " " + c2.substring(0, 5) + "." + c2.substring(5) + " "
                + c3.substring(0, 5) + "." + c3.substring(5) + " " + dv + " " + fv;
    }

    private static int mod10(String n) {
        int soma = 0;
        for (int i = n.length() - 1, p = 2; i >= 0; i--, p = 3 - p) {
            int x = (n.charAt(i) - '0') * p;
            soma += x / 10 + x % 10;
        }
        return (10 - soma % 10) % 10;
    }

    /** A one-page PDF written by hand: payer, due date, value and digitable line. */
    private byte[] pdf(JsonObject c, JsonObject deb) {
        String[] linhas = {"Boleto - " + s.provedor.get("Nome").getAsString() + " (CNPJ " + s.provedor.get("CNPJ").getAsString() + ")",
                "Pagador: " + c.get("Nome").getAsString() + " - " + c.get("CNPJ_CNPF").getAsString(),
                "Documento: " + deb.get("Origem").getAsString() + " (" + deb.get("Sequencia").getAsString() + ")",
                "Vencimento: " + LocalDate.parse(deb.get("Vencimento").getAsString()).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "Valor: R$ " + String.format(new Locale("pt", "BR"), "%.2f", deb.get("ValorAtualizado").getAsDouble()),
                "Linha digitável: " + linha(c, deb)};
        StringBuilder txt = new StringBuilder("BT /F1 12 Tf 50 780 Td 20 TL");
        for (String l : linhas) txt.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") ' ");
        txt.append("ET");
        String[] obj = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>",
                "<</Length " + txt.length() + ">>\nstream\n" + txt + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < obj.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
        }
        int inicioXref = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(inicioXref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
