package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.extratoautenticacao.DadosExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.ExtratoAutenticacaoElementoJson;
import com.qualato.central.Retrofit.EnviarExtratoAutenticacao;
import com.qualato.central.Util.ChaveIntegracao;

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
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(View.VISIBLE, extrato.findViewById(R.id.txtSemExtrato).getVisibility());

        Activity pesquisa = pesquisaAvancada(extrato);
        ((EditText) pesquisa.findViewById(R.id.edtUsuarioPesquisa)).setText("maria.lima");
        escolherData(pesquisa, R.id.edtInicioPesquisa, 2025, 3, 2);
        ((Spinner) pesquisa.findViewById(R.id.spnInicioPesquisa)).setSelection(2, false); // "+": on or after
        aguardar(() -> true);
        pesquisa.findViewById(R.id.btnPesquisarPesquisa).performClick();
        aguardar(pesquisa::isFinishing);
        assertEquals(3, shadowOf(pesquisa).getResultCode());
        shadowOf(extrato).receiveResult(pesquisa.getIntent(), 3, shadowOf(pesquisa).getResultIntent());

        lista = extrato.findViewById(R.id.listExtrato);
        assertEquals(2, lista.getAdapter().getCount());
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

    /** Sends the envelope the search screen builds and returns how many records came back. */
    private int registros(String usuario, String inicio, String condInicio, String fim, String condFim, String estacao, String ip, String quantidade) {
        JsonObject[] resposta = new JsonObject[1];
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao("11.222.333/0001-81"), "maria");
        new EnviarExtratoAutenticacao(servidor.getHostBase(), (json, ok) -> resposta[0] = json).enviarExtratoAutenticacao(
                new EnvelopeExtratoAutenticacao(new ExtratoAutenticacaoElementoJson(autenticacao,
                        new DadosExtratoAutenticacao(1001, usuario, inicio, condInicio, fim, condFim, estacao, ip, quantidade))));
        aguardar(() -> resposta[0] != null);
        return resposta[0].getAsJsonArray("result").size();
    }

    @Test
    public void filtrosDecidemQuaisRegistrosVoltam() {
        assertEquals(5, registros("", "", "", "", "", "", "", "10"));
        assertEquals(2, registros("", "", "", "", "", "", "", "2"));
        assertEquals(2, registros("maria.escritorio", "", "", "", "", "", "", "10"));
        assertEquals(3, registros("", "", "", "", "", "AA:BB:CC:00:11:22", "", "10"));
        assertEquals(2, registros("", "", "", "", "", "", "100.64.10.21", "10"));
        assertEquals(1, registros("", "2025-03-03", "", "", "", "", "", "10"));
        assertEquals(3, registros("", "2025-03-03", "-", "", "", "", "", "10"));
        assertEquals(3, registros("", "2025-03-03", "+", "", "", "", "", "10"));
        assertEquals(2, registros("", "", "", "2025-03-03", "", "", "", "10"));
        assertEquals(3, registros("", "", "", "2025-03-03", "-", "", "", "10"));
        assertEquals(4, registros("", "", "", "2025-03-03", "+", "", "", "10"));
    }

    @Test
    public void dataFinalAntesDaInicialERecusadaEATelaFica() {
        Activity home = entrar("maria", "1234");
        tocarMenu(home, "7");
        Activity pesquisa = pesquisaAvancada(abrirProxima(home));
        escolherData(pesquisa, R.id.edtInicioPesquisa, 2025, 3, 5);
        escolherData(pesquisa, R.id.edtFinalPesquisa, 2025, 3, 1);
        pesquisa.findViewById(R.id.btnPesquisarPesquisa).performClick();
        aguardar(() -> "A data final é anterior à inicial".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pesquisa.isFinishing());
    }
}
