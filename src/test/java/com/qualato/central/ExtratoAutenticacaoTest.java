/*
 * Tests the authentication statement reached by home code "7" and its advanced search screen. The
 * search is filled through its fields, date pickers and condition spinners. It then closes itself
 * with a result that devolver hands back to the statement, which lists only the matching records.
 * Reopening the search carries the last filters in the Intent. pesquisaAvancada, escolherData and
 * buscar build on one another, and the last test checks that an invalid range, an HTTP error or a
 * missing server address keeps the search open.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExtratoAutenticacaoTest extends Cenario {

    /** The search screen the statement's "Pesquisa avançada" item opens. */
    private Activity pesquisaAvancada(Activity extrato) {
        shadowOf(extrato).clickMenuItem(R.id.menuPesquisaAvancada);
        return abrirProxima(extrato);
    }

    /** Picks a date (month 1-12) in the picker the field opens. */
    private static void escolherData(Activity pesquisa, int campo, int ano, int mes, int dia) {
        // DatePicker months count from 0, so mes - 1 turns March (3) into 2. The wait lets the
        // picker close before the next step.
        pesquisa.findViewById(campo).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(ano, mes - 1, dia);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        aguardar(() -> !picker.isShowing());
    }

    @Test
    public void pesquisaAvancadaMostraOsRegistrosFiltradosEGuardaOsFiltros() {
        Activity home = entrar("maria", "1234");
        tocarMenu(home, "7");
        Activity extrato = abrirProxima(home);
        ListView lista = extrato.findViewById(R.id.listExtrato);
        // The statement starts with no records and shows its empty text.
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(View.VISIBLE, extrato.findViewById(R.id.txtSemExtrato).getVisibility());

        Activity pesquisa = pesquisaAvancada(extrato);
        ((EditText) pesquisa.findViewById(R.id.edtUsuarioPesquisa)).setText("maria.lima");
        escolherData(pesquisa, R.id.edtInicioPesquisa, 2025, 3, 2);
        ((Spinner) pesquisa.findViewById(R.id.spnInicioPesquisa)).setSelection(2, false); // "+": on or after
        aguardar(() -> true);
        pesquisa.findViewById(R.id.btnPesquisarPesquisa).performClick();
        // The search finishes itself after a successful query, and 3 is the result code the
        // statement then receives through devolver.
        aguardar(pesquisa::isFinishing);
        assertEquals(3, shadowOf(pesquisa).getResultCode());
        devolver(extrato, pesquisa);

        lista = extrato.findViewById(R.id.listExtrato);
        assertEquals(2, lista.getAdapter().getCount());
        // The two matches come newest first.
        assertTrue(lista.getAdapter().getItem(0).toString().contains("2025-03-05 10:00:00"));
        assertTrue(lista.getAdapter().getItem(1).toString().contains("2025-03-02 07:30:00"));
        assertEquals(View.GONE, extrato.findViewById(R.id.txtSemExtrato).getVisibility());

        // The next search starts from the filters used.
        Intent filtros = pesquisaAvancada(extrato).getIntent();
        assertEquals("maria.lima", filtros.getStringExtra("FiltroUsuario"));
        assertEquals("02/03/2025", filtros.getStringExtra("FiltroInicio"));
        assertEquals("+", filtros.getStringExtra("FiltroCondicaoInicio"));
        assertEquals("", filtros.getStringExtra("FiltroCondicaoFim"));
    }

    /** One search from the statement screen with the given start/end day, conditions, station and IP. */
    private int buscar(Activity extrato, int diaInicio, int condInicio, int diaFim, int condFim, String estacao, String ip) {
        Activity pesquisa = pesquisaAvancada(extrato);
        ((EditText) pesquisa.findViewById(R.id.edtUsuarioPesquisa)).setText("");
        // The search reopens with the previous filters, so the user, both dates and both
        // conditions are reset each time. A day of 0 leaves that date empty.
        pesquisa.findViewById(R.id.btnLimparDataInicio).performClick();
        pesquisa.findViewById(R.id.btnLimparDataFim).performClick();
        if (diaInicio > 0) escolherData(pesquisa, R.id.edtInicioPesquisa, 2025, 3, diaInicio);
        if (diaFim > 0) escolherData(pesquisa, R.id.edtFinalPesquisa, 2025, 3, diaFim);
        ((Spinner) pesquisa.findViewById(R.id.spnInicioPesquisa)).setSelection(condInicio, false);
        ((Spinner) pesquisa.findViewById(R.id.spnFinalPesquisa)).setSelection(condFim, false);
        aguardar(() -> true);
        ((EditText) pesquisa.findViewById(R.id.edtEstacaoPesquisa)).setText(estacao);
        ((EditText) pesquisa.findViewById(R.id.edtIPPesquisa)).setText(ip);
        pesquisa.findViewById(R.id.btnPesquisarPesquisa).performClick();
        aguardar(pesquisa::isFinishing);
        devolver(extrato, pesquisa);
        // The count read after the result comes back is the number of records the filters kept.
        return ((ListView) extrato.findViewById(R.id.listExtrato)).getAdapter().getCount();
    }

    @Test
    public void condicoesDeDataEstacaoEIpDecidemOsRegistros() {
        Activity home = entrar("maria", "1234");
        tocarMenu(home, "7");
        Activity extrato = abrirProxima(home);
        // Spinner index 0 means "", 1 means "-" and 2 means "+", the same for start and end; the
        // last two calls filter by station or by IP alone.
        assertEquals(1, buscar(extrato, 3, 0, 0, 0, "", ""));   // "": started that day
        assertEquals(3, buscar(extrato, 3, 1, 0, 0, "", ""));   // "-": started on or before
        assertEquals(4, buscar(extrato, 0, 0, 3, 2, "", ""));   // end "+": ended on or after
        assertEquals(1, buscar(extrato, 0, 0, 2, 1, "", ""));   // end "-": ended on or before
        assertEquals(2, buscar(extrato, 0, 0, 0, 0, "AA:BB:CC:00:33:44", ""));
        assertEquals(1, buscar(extrato, 0, 0, 0, 0, "", "100.64.10.22"));
    }

    @Test
    public void dataFinalAntesDaInicialERecusadaEATelaFica() {
        Activity home = entrar("maria", "1234");
        tocarMenu(home, "7");
        Activity pesquisa = pesquisaAvancada(abrirProxima(home));
        // An end date of March 1 before a start of March 5 is refused with a toast, and the screen
        // stays open.
        escolherData(pesquisa, R.id.edtInicioPesquisa, 2025, 3, 5);
        escolherData(pesquisa, R.id.edtFinalPesquisa, 2025, 3, 1);
        pesquisa.findViewById(R.id.btnPesquisarPesquisa).performClick();
        aguardar(() -> "A data final é anterior à inicial".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pesquisa.isFinishing());

        // An HTTP error is told and the search stays open.
        servidorRespondeErroHttp();
        // Day 9 makes the range valid again, so the request is sent and the HTTP error is what
        // gets reported.
        escolherData(pesquisa, R.id.edtFinalPesquisa, 2025, 3, 9);
        pesquisa.findViewById(R.id.btnPesquisarPesquisa).performClick();
        aguardar(() -> "Erro de conexão ao pesquisar extratos".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pesquisa.isFinishing());

        // With no server address stored nothing can be sent: the progress dialog still closes.
        prefs("USER_INFORMATION").edit().remove("host_base").commit();
        pesquisa.findViewById(R.id.btnPesquisarPesquisa).performClick();
        // The progress dialog is captured right after the tap and must close even though no
        // request could be made.
        Dialog progresso = ShadowDialog.getLatestDialog();
        aguardar(() -> !progresso.isShowing());
        assertFalse(pesquisa.isFinishing());
    }
}
