/*
 * Opens "central.db" at version 1 and creates three tables whose columns are all TEXT. The DADOS
 * and EXTRATO arrays drive both the CREATE statements and the inserts. Each array's order must
 * therefore match the argument order of salvar_dados and salvar_extrato_autenticacao, and the
 * indexes used when reading. Saves only add rows; the deletar methods are the only way to empty a
 * table.
 */
package com.qualato.central.Banco;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualato.central.Model.BuscarCadastroClientes;

import java.util.ArrayList;
import java.util.List;

/**
 * Local database: the client's registration record, the last connection statement search and the
 * boleto e-mails (see EmailBoletoDao).
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Order matters: inserir pairs names and values by index, and pesquisarPorCodigo reads columns
     * 1 to 14 by position.
     */
    private static final String[] DADOS = {"codigo", "nome", "cnpj_cnpf", "rg_ie", "cep", "uf", "cidade", "bairro",
            "endereco", "numero", "complemento", "tel_comercial", "tel_residencial", "tel_celular", "email"};
    private static final String[] EXTRATO = {"usuario", "inicio", "fim", "duracao", "enviados", "recebidos",
            "local", "origem", "estacao", "ip"};

    public SQLiteHelper(Context context) {
        super(context, "central.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " TEXT, " and appending " TEXT" types every column. For example, {"a","b"}
        // gives "CREATE TABLE t (a TEXT, b TEXT)".
        db.execSQL("CREATE TABLE dados_cliente (" + String.join(" TEXT, ", DADOS) + " TEXT)");
        db.execSQL("CREATE TABLE extrato_autenticacao (" + String.join(" TEXT, ", EXTRATO) + " TEXT)");
        db.execSQL("CREATE TABLE email_boleto (tipo TEXT, email TEXT)");
    }

    /**
     * With an empty body, a higher version number would run no migration and leave the existing
     * tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Pairs colunas[i] with valores[i]. Fewer values than columns throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored. A null value is stored as SQL
     * NULL.
     */
    private void inserir(String tabela, String[] colunas, String... valores) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < colunas.length; i++) {
            values.put(colunas[i], valores[i]);
        }
        getWritableDatabase().insert(tabela, null, values);
    }

    /**
     * No where clause, so every client row is removed.
     */
    public void deletar_registros_dados() {
        getWritableDatabase().delete("dados_cliente", null, null);
    }

    public void salvar_dados(String codigo, String nome, String cnpjCnpf, String rgIe, String cep, String uf, String cidade,
                             String bairro, String endereco, String numero, String complemento, String telComercial,
                             String telResidencial, String telCelular, String email) {
        // Each call adds one row. codigo is not unique, so saving again without deleting first
        // leaves duplicates that pesquisarPorCodigo all returns.
        inserir("dados_cliente", DADOS, codigo, nome, cnpjCnpf, rgIe, cep, uf, cidade, bairro, endereco, numero,
                complemento, telComercial, telResidencial, telCelular, email);
    }

    public List<Object> pesquisarPorCodigo(String codigo) {
        List<Object> lista = new ArrayList<>();
        // codigo is bound as a parameter rather than placed in the SQL text. The result is an
        // empty list when nothing matches.
        Cursor c = getReadableDatabase().query("dados_cliente", DADOS, "codigo = ?", new String[]{codigo}, null, null, null);
        while (c.moveToNext()) {
            // Index 0 (codigo) is skipped. BuscarCadastroClientes receives the 14 columns from
            // nome to email, in DADOS order.
            lista.add(new BuscarCadastroClientes(c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                    c.getString(11), c.getString(12), c.getString(13), c.getString(14)));
        }
        c.close();
        return lista;
    }

    /**
     * Clears the whole statement table, usually before saving a new search.
     */
    public void deletar_registros_extrato() {
        getWritableDatabase().delete("extrato_autenticacao", null, null);
    }

    public void salvar_extrato_autenticacao(String usuario, String inicio, String fim, String duracao, String enviados,
                                            String recebidos, String local, String origem, String estacao, String ip) {
        inserir("extrato_autenticacao", EXTRATO, usuario, inicio, fim, duracao, enviados, recebidos, local, origem, estacao, ip);
    }

    /**
     * The stored statement records, each as {usuario, inicio, fim, duracao, enviados, recebidos,
     * local, origem, estacao, ip}.
     */
    public List<String[]> listar_extrato_autenticacao() {
        List<String[]> lista = new ArrayList<>();
        // With no orderBy, the rows come in whatever order SQLite returns them.
        Cursor c = getReadableDatabase().query("extrato_autenticacao", EXTRATO, null, null, null, null, null);
        while (c.moveToNext()) {
            // Each row becomes one array in EXTRATO order, so linha[0] is usuario and linha[9] is
            // ip.
            String[] linha = new String[EXTRATO.length];
            for (int i = 0; i < linha.length; i++) {
                linha[i] = c.getString(i);
            }
            lista.add(linha);
        }
        c.close();
        return lista;
    }
}
