/*
 * Tests the Minha conta fragment opened from the new home. It covers the due day chosen in a
 * bottom sheet, the payment method (bank slip, a saved card or direct debit), the e-mail groups
 * for the bank slip, and the icons hidden when the account lacks the needed codes. The child
 * screens return their results through devolver, from child to parent, in the order they were
 * opened. Each change is checked in the fragment's views, in the stored preferences and in the
 * client's state on servidor. Server refusals and HTTP errors are checked as toasts, with the
 * shown values left unchanged.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MinhaContaTest extends Cenario {

    @Test
    public void mostraAContaERecusaDiaNaoPermitidoEAlteraODia() {
        MinhaContaFragment conta = abrirMinhaConta("maria", "1234");
        View v = conta.getView();
        // The first user starts with day 10, bank slip payment, and the general and contact e-mail
        // groups chosen.
        assertEquals("Dia 10", texto(v, R.id.tvVencimento));
        assertEquals(conta.getString(R.string.boleto), texto(v, R.id.tvFormaPagamento));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvCadastroGeral).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvContatosGerais).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tvContatosAdministrativos).getVisibility());
        for (int icone : new int[]{R.id.ivOperacaoVencimento, R.id.ivOperacaoFormaPagamento, R.id.ivOperacaoBoletoEmail}) {
            assertEquals(View.VISIBLE, v.findViewById(icone).getVisibility());
        }

        v.findViewById(R.id.ivOperacaoVencimento).performClick();
        RecyclerView dias = folha(R.id.rvVencimento);
        // The sheet offers five days. Row 1 is marked as current (day 10), and row 3 is day 20,
        // chosen below.
        assertEquals(5, dias.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, itemDaLista(dias, 1).findViewById(R.id.txtVencimentoSelecionado).getVisibility());
        Vencimento proibido = new Vencimento();
        proibido.setDia(31); // not offered by the provider
        // Calling enviarAlteracao directly with day 31, which the sheet does not offer, reaches
        // the server's refusal path; the shown day stays unchanged.
        conta.enviarAlteracao(proibido);
        aguardar(() -> "Dia de vencimento não permitido: 31".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Dia 10", texto(v, R.id.tvVencimento));

        v.findViewById(R.id.ivOperacaoVencimento).performClick();
        itemDaLista(folha(R.id.rvVencimento), 3).performClick();
        aguardar(() -> "Dia 20".equals(texto(v, R.id.tvVencimento)));
        // The new day is stored in preferences and on the server, so it survives the next login.
        assertEquals(20, prefs("USER_INFORMATION").getInt("DiaVencimento", 0));
        assertEquals(20, servidor.cliente("maria").get("DiaVencimento").getAsInt()); // what the next login returns

        servidorRespondeErroHttp();
        v.findViewById(R.id.ivOperacaoVencimento).performClick();
        // With the server failing, opening the sheet itself gives erro_conexao, because the
        // offered days come from a server reply.
        aguardar(() -> conta.getString(R.string.erro_conexao).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void semOsCodigosOsIconesSomemEODebitoEmContaAparece() {
        View v = abrirMinhaConta("padaria", "pao2025").getView();
        for (int icone : new int[]{R.id.ivOperacaoVencimento, R.id.ivOperacaoFormaPagamento}) {
            // Without the codes, the icons become INVISIBLE rather than GONE, so the row keeps its
            // layout.
            assertEquals(View.INVISIBLE, v.findViewById(icone).getVisibility());
        }
        assertEquals(View.VISIBLE, v.findViewById(R.id.lnlDebito).getVisibility());
        // This account pays by direct debit, so the bank, agency, account and operation show while
        // the bank slip e-mail card is hidden.
        assertEquals("104 - Caixa Econômica Federal", texto(v, R.id.tvBanco));
        assertEquals("0123", texto(v, R.id.tvAgencia));
        assertEquals("45678-9", texto(v, R.id.tvConta));
        assertEquals("003", texto(v, R.id.tvOperacao));
        assertEquals(View.GONE, v.findViewById(R.id.cardBoletoEmail).getVisibility());
    }

    @Test
    public void trocaCartaoPorBoleto() {
        MinhaContaFragment conta = abrirMinhaConta("joao", "abcd");
        View v = conta.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.lnlCartao).getVisibility());
        assertEquals("•••• •••• •••• 5454", texto(v, R.id.tvNumero));

        // The payment sheet lists the current card at row 0, the bank slip at row 1, another saved
        // card at row 2 and direct debit at row 3.
        RecyclerView formas = abrirFormas(v);
        assertEquals("•••• 5454", texto(itemDaLista(formas, 0), R.id.txtDetalheFormaPagamento));
        itemDaLista(formas, 1).performClick();
        aguardar(() -> conta.getString(R.string.boleto).equals(texto(v, R.id.tvFormaPagamento)));

        assertEquals(View.GONE, v.findViewById(R.id.lnlCartao).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.cardBoletoEmail).getVisibility());
        // Choosing the bank slip stores type B on the server and swaps the card details for the
        // bank slip e-mail card.
        assertEquals("B", servidor.cliente("joao").get("TipoCobranca").getAsString());
    }

    @Test
    public void escolheUmCartaoSalvoComoFormaDePagamento() {
        MinhaContaFragment conta = abrirMinhaConta("maria", "1234");
        Activity home = conta.getActivity();
        // Row 2 opens CartaoFormaPagamentoActivity, which in turn opens the card list in a
        // selection mode.
        itemDaLista(abrirFormas(conta.getView()), 2).performClick();
        CartaoFormaPagamentoActivity escolha = abrirProxima(home);
        MeusCartoesActivity cartoes = abrirProxima(escolha);
        aguardar(() -> ((RecyclerView) cartoes.findViewById(R.id.rvCartoes)).getAdapter() != null);

        View linha = itemDaLista(cartoes.findViewById(R.id.rvCartoes), 1);
        // In selection mode, the row actions are hidden, and touching a row finishes the list with
        // that card.
        assertEquals(View.GONE, linha.findViewById(R.id.layoutAcoesCartao).getVisibility());
        linha.performClick();
        assertTrue(cartoes.isFinishing());
        // The results travel back step by step: the list to the chooser, then the chooser to the
        // home that holds the fragment.
        devolver(escolha, cartoes);
        aguardar(escolha::isFinishing);
        assertEquals(MinhaContaFragment.RESULT_CARTAO, shadowOf(escolha).getResultCode());
        devolver(home, escolha);

        View v = conta.getView();
        assertEquals(conta.getString(R.string.cartao), texto(v, R.id.tvFormaPagamento));
        assertEquals("•••• •••• •••• 4444", texto(v, R.id.tvNumero));
        JsonObject maria = servidor.cliente("maria");
        assertEquals("C", maria.get("TipoCobranca").getAsString());
        // Card row 1 is the card with id 2 ending in 4444, and the payment type becomes C.
        assertEquals(2, maria.get("CartaoId").getAsInt());
    }

    @Test
    public void cadastraDebitoEmContaQueOProximoLoginDevolve() {
        MinhaContaFragment conta = abrirMinhaConta("maria", "1234");
        Activity home = conta.getActivity();
        itemDaLista(abrirFormas(conta.getView()), 3).performClick();
        DebitoContaActivity debito = abrirProxima(home);
        Spinner bancos = debito.findViewById(R.id.spnBancoDebito);
        aguardar(() -> bancos.getAdapter() != null);
        assertEquals(4, bancos.getAdapter().getCount());

        // Selecting the bank at index 1 shows the operation field. That happens only after the
        // spinner's selection callback runs, hence the wait.
        bancos.setSelection(1); // Caixa asks for the operation
        aguardar(() -> debito.findViewById(R.id.layoutOperacaoDebito).getVisibility() == View.VISIBLE);
        ((Spinner) debito.findViewById(R.id.spnOperacaoDebito)).setSelection(1);
        ((EditText) debito.findViewById(R.id.edtAgenciaDebito)).setText("0456");
        ((EditText) debito.findViewById(R.id.edtContaDebito)).setText("7788-1");
        debito.findViewById(R.id.btnSalvarDebito).performClick();
        aguardar(debito::isFinishing);
        devolver(home, debito);

        View v = conta.getView();
        assertEquals(conta.getString(R.string.debito_conta), texto(v, R.id.tvFormaPagamento));
        assertEquals("104 - Caixa Econômica Federal", texto(v, R.id.tvBanco));
        assertEquals("7788-1", texto(v, R.id.tvConta));
        assertEquals("003", texto(v, R.id.tvOperacao));

        // Clearing the session end and the stored payment keys means the values checked next can
        // only come from the reply to a new login.
        prefs("USER_INFORMATION").edit().remove("final_sessao").remove("TipoCobranca").remove("DebitoConta").commit();
        entrar("maria", "1234");
        assertEquals("D", prefs("USER_INFORMATION").getString("TipoCobranca", ""));
        assertEquals("7788-1", prefs("USER_INFORMATION").getString("DebitoConta", ""));
        assertEquals("003", prefs("USER_INFORMATION").getString("DebitoOperacao", ""));

        // Then an account at a bank with no operation: the old operation goes.
        itemDaLista(abrirFormas(v), 3).performClick();
        DebitoContaActivity outro = abrirProxima(home);
        aguardar(() -> ((Spinner) outro.findViewById(R.id.spnBancoDebito)).getAdapter() != null);
        ((EditText) outro.findViewById(R.id.edtAgenciaDebito)).setText("1234");
        ((EditText) outro.findViewById(R.id.edtContaDebito)).setText("5555-0");
        outro.findViewById(R.id.btnSalvarDebito).performClick();
        aguardar(outro::isFinishing);
        devolver(home, outro);
        assertEquals("1 - Banco do Brasil", texto(v, R.id.tvBanco));
        assertEquals(View.GONE, v.findViewById(R.id.layoutOperacao).getVisibility());
        // The operation key is written as an empty string rather than removed, so a null default
        // does not come back.
        assertEquals("", prefs("USER_INFORMATION").getString("DebitoOperacao", null));
    }

    @Test
    public void emailsDoBoletoRecusaNenhumGrupoEGravaOsEscolhidos() {
        MinhaContaFragment conta = abrirMinhaConta("maria", "1234");
        conta.getView().findViewById(R.id.ivOperacaoBoletoEmail).performClick();
        EmailsBoletoActivity emails = abrirProxima(conta.getActivity());
        CheckBox geral = emails.findViewById(R.id.chkCadastroGeral), gerais = emails.findViewById(R.id.chkContatosGerais),
                adm = emails.findViewById(R.id.chkContatosAdministrativos);
        assertEquals("financeiro.lima@exemplo.com.br", texto(emails.getWindow().getDecorView(), R.id.txtEmailsContatosAdministrativos));
        // The checkboxes start from the groups the account view showed: general and contacts on,
        // administrative off.
        assertTrue(geral.isChecked() && gerais.isChecked() && !adm.isChecked());

        geral.setChecked(false);
        gerais.setChecked(false);
        emails.findViewById(R.id.btnSalvarEmails).performClick();
        // Unchecking every group is refused with a toast, and the screen stays open.
        aguardar(() -> "Escolha ao menos um grupo de e-mails (C, G ou A)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(emails.isFinishing());

        geral.setChecked(true);
        adm.setChecked(true);
        emails.findViewById(R.id.btnSalvarEmails).performClick();
        aguardar(emails::isFinishing);
        devolver(conta.getActivity(), emails);

        View v = conta.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvCadastroGeral).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tvContatosGerais).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvContatosAdministrativos).getVisibility());
        // The general and administrative groups are saved together as CA on the server and shown
        // on the account view.
        assertEquals("CA", servidor.cliente("maria").get("TiposEmailBoleto").getAsString());
    }

    /** From the start with the new menus: login, then the "Minha conta" item of NovaMainActivity. */
    private MinhaContaFragment abrirMinhaConta(String usuario, String senha) {
        Activity home = entrar(usuario, senha);
        assertTrue(home instanceof NovaMainActivity);
        shadowOf(home).clickMenuItem(R.id.menuMinhaConta);
        shadowOf(home.getMainLooper()).idle();
        return (MinhaContaFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frameMinhaConta);
    }

    private RecyclerView abrirFormas(View conta) {
        conta.findViewById(R.id.ivOperacaoFormaPagamento).performClick();
        return folha(R.id.rvFormaPagamento);
    }

    /** The list of the bottom sheet that the reply opens. */
    private static RecyclerView folha(int lista) {
        // The sheet opens only after the server replies, so the wait needs a BottomSheetDialog
        // that is both the latest dialog and showing.
        aguardar(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog folha = ShadowDialog.getLatestDialog();
        return folha.findViewById(lista);
    }
}
