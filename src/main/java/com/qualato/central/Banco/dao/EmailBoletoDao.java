/*
 * Keeps a set of type and e-mail pairs in a local SQLite table, opened through a helper built from
 * the given context. A caller replaces the set by calling deleteAll and then insert once per
 * entry. getAll reads every row back into new objects.
 */
package com.qualato.central.Banco.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.boletoEmail.EmailBoleto;

import java.util.ArrayList;
import java.util.List;

/**
 * The boleto e-mails of the login reply, kept in SQLiteHelper's table "email_boleto".
 */
public class EmailBoletoDao {

    private SQLiteHelper helper;

    public EmailBoletoDao(Context context) {
        helper = new SQLiteHelper(context);
    }

    public void deleteAll() {
        // A null where clause removes every row, so after this call the table is empty until the
        // next inserts.
        helper.getWritableDatabase().delete("email_boleto", null, null);
    }

    public void insert(EmailBoleto emailBoleto) {
        ContentValues values = new ContentValues();
        values.put("tipo", emailBoleto.getTipo());
        values.put("email", emailBoleto.getEmail());
        // Each call adds one row and does not look for an equal row already stored, so replacing
        // the set needs deleteAll first.
        helper.getWritableDatabase().insert("email_boleto", null, values);
    }

    public List<EmailBoleto> getAll() {
        List<EmailBoleto> lista = new ArrayList<>();
        // The projection fixes index 0 as tipo and index 1 as email for the reads below. There is
        // no ordering clause, so rows come in the order SQLite returns them.
        Cursor c = helper.getReadableDatabase().query("email_boleto", new String[]{"tipo", "email"}, null, null, null, null, null);
        while (c.moveToNext()) {
            EmailBoleto emailBoleto = new EmailBoleto();
            emailBoleto.setTipo(c.getString(0));
            emailBoleto.setEmail(c.getString(1));
            lista.add(emailBoleto);
        }
        // Closed before returning; an empty table gives an empty list.
        c.close();
        return lista;
    }
}
