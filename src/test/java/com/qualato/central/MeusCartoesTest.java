/*
 * Tests the card screens reached from the home grid's code 9. These are the list, with its
 * principal and confirmation states, the add form, which takes a card.io scan, and the row actions
 * to make a card principal, confirm it or delete it. abrirCartoes logs in, touches the entry and
 * builds MeusCartoesActivity from the recorded intent. The tests then wait on the adapter, because
 * each reload from the server is observed as a new adapter object. Results are checked in the
 * views, in the toasts and in the card list the servidor keeps for the client.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

public class MeusCartoesTest extends Cenario {

    @Test
    public void listaOsCartoesComMarcaDoPrincipalESituacao() {
        MeusCartoesActivity tela = abrirCartoes("maria", "1234").get();

        // The first user has two cards: a principal active one at index 0 and one waiting for
        // confirmation at index 1.
        assertEquals(2, lista(tela).getAdapter().getItemCount());
        View principal = linha(tela, 0), pendente = linha(tela, 1);
        // Only the last four digits are shown, after three masked groups.
        assertEquals("•••• •••• •••• 1111", texto(principal, R.id.txtNumeroCartao));
        assertEquals("MARIA A LIMA", texto(principal, R.id.txtTitularCartao));
        assertEquals(tela.getString(R.string.cartao_ativo), texto(principal, R.id.txtSituacaoCartao));
        assertEquals(View.VISIBLE, principal.findViewById(R.id.txtPrincipalCartao).getVisibility());
        // The principal card hides both the make-principal and the confirm buttons, while the
        // pending one shows confirm.
        assertEquals(View.GONE, principal.findViewById(R.id.btnTornarPrincipalCartao).getVisibility());
        assertEquals(View.GONE, principal.findViewById(R.id.btnConfirmarCartao).getVisibility());
        assertEquals(tela.getString(R.string.cartao_aguardando_confirmacao), texto(pendente, R.id.txtSituacaoCartao));
        assertEquals(View.GONE, pendente.findViewById(R.id.txtPrincipalCartao).getVisibility());
        assertEquals(View.VISIBLE, pendente.findViewById(R.id.btnConfirmarCartao).getVisibility());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.btnAdicionarCard).getVisibility());
    }

    @Test
    public void semCartoesMostraOAvisoESemCodigo16EscondeOBotao() {
        // Permissions without code 16 and an empty card array on the server give the empty layout,
        // with the add button and its hint hidden.
        servidor.cliente("joao").addProperty("Permissoes", "1,9");
        servidor.cliente("joao").add("Cartoes", new JsonArray());
        MeusCartoesActivity tela = abrirCartoes("joao", "abcd").get();

        assertEquals(View.VISIBLE, tela.findViewById(R.id.layoutSemCartoes).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.rvCartoes).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.btnAdicionarCard).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.tvCadastreCartao).getVisibility());
    }

    // card.io's classes come without stack map frames; instrumenting them has Robolectric write the frames.
    @Test
    @Config(instrumentedPackages = "io.card.payment")
    public void adicionaCartaoLidoPeloCardIoComoNovoPrincipal() {
        ActivityController<MeusCartoesActivity> controle = abrirCartoes("maria", "1234");
        // Adding starts AdicionarCartaoActivity, which abrirProxima opens from the recorded
        // intent.
        controle.get().findViewById(R.id.btnAdicionarCard).performClick();
        AdicionarCartaoActivity add = abrirProxima(controle.get());

        add.findViewById(R.id.imgCardio).performClick();
        // The camera icon starts card.io for a result with request code 99. The scan result is
        // then handed back to the form through receiveResult.
        Intent scan = shadowOf(add).peekNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(99, shadowOf(add).peekNextStartedActivityForResult().requestCode);
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("5555666677778888", 12, 2030, "123", null, null)));

        // The scanned number fills the card field in groups of four.
        assertEquals("5555 6666 7777 8888", texto(add.getWindow().getDecorView(), R.id.txtCardnumber));
        // preencher picks month index 12 and year index 2. The test expects this to store month 12
        // and the year after the current one, written with four digits.
        preencher(add, "maria a lima", "123", 2);
        // The holder name is shown in upper case even though it was typed in lower case.
        assertEquals("MARIA A LIMA", texto(add.getWindow().getDecorView(), R.id.txtCardnome));
        ((Switch) add.findViewById(R.id.swchPadrao)).setChecked(true);
        add.findViewById(R.id.btnCardadd).performClick();
        aguardar(add::isFinishing);

        JsonArray cartoes = servidor.cliente("maria").getAsJsonArray("Cartoes");
        assertEquals(3, cartoes.size());
        JsonObject novo = cartoes.get(2).getAsJsonObject();
        // The server keeps only a masked number ending in the last four digits of the scanned
        // card.
        assertEquals("************8888", novo.get("CartaoNumeroV").getAsString());
        assertEquals("M", novo.get("CartaoBandeira").getAsString());
        assertEquals("12/20" + (java.time.Year.now().getValue() % 100 + 1), novo.get("CartaoVencimento").getAsString());
        assertTrue(novo.get("CartaoPrincipal").getAsBoolean());
        // Making the new card principal clears the flag on the card that held it, so only one card
        // stays principal.
        assertFalse(cartoes.get(0).getAsJsonObject().get("CartaoPrincipal").getAsBoolean());

        RecyclerView.Adapter antes = lista(controle.get()).getAdapter();
        // Pausing and resuming makes the list reload. The identity check on the adapter detects
        // the reload, because each load installs a new adapter.
        controle.pause().resume();
        aguardar(() -> lista(controle.get()).getAdapter() != antes);
        assertEquals(3, lista(controle.get()).getAdapter().getItemCount());
        // After the reload, the principal mark moved from row 0 to the new row 2.
        assertEquals(View.VISIBLE, linha(controle.get(), 2).findViewById(R.id.txtPrincipalCartao).getVisibility());
        assertEquals(View.GONE, linha(controle.get(), 0).findViewById(R.id.txtPrincipalCartao).getVisibility());
    }

    @Test
    public void formularioRecusaCamposInvalidosEMostraARecusaDoServidor() {
        MeusCartoesActivity tela = abrirCartoes("maria", "1234").get();
        tela.findViewById(R.id.btnAdicionarCard).performClick();
        AdicionarCartaoActivity add = abrirProxima(tela);
        EditText numero = add.findViewById(R.id.edtCardnumber), nome = add.findViewById(R.id.edtCardnome), cvv = add.findViewById(R.id.edtCVV);
        String preencha = add.getString(R.string.preenchaCorretamente);

        // The checks run in order, and each click reports only the first failing field: number,
        // then name, then CVV, then the expiry toast, then the number's brand.
        add.findViewById(R.id.btnCardadd).performClick();
        assertEquals(preencha, String.valueOf(numero.getError()));
        numero.setText("4111111111111111"); // a Visa, then edited into a number of no known brand
        numero.setText("9999999999999999");
        // A two-letter name is refused even though it is not empty.
        nome.setText("ab");
        add.findViewById(R.id.btnCardadd).performClick();
        assertEquals(preencha, String.valueOf(nome.getError()));
        nome.setText("maria lima");
        ((Switch) add.findViewById(R.id.swchPadrao)).setChecked(true);
        add.findViewById(R.id.btnCardadd).performClick();
        assertEquals(preencha, String.valueOf(cvv.getError()));
        cvv.setText("123");
        add.findViewById(R.id.btnCardadd).performClick();
        assertEquals(add.getString(R.string.selecione_data_valida), ShadowToast.getTextOfLatestToast());
        preencher(add, "maria lima", "123", 3);
        // The number field still holds the error from the first click, so it is cleared to prove
        // the next error is newly set.
        numero.setError(null);
        add.findViewById(R.id.btnCardadd).performClick();
        assertEquals(add.getString(R.string.numero_invalido), String.valueOf(numero.getError()));
        // None of the refused attempts reached the server, so the card count stays at two.
        assertEquals(2, servidor.cliente("maria").getAsJsonArray("Cartoes").size());

        numero.setText("4111111111111111"); // Visa ending 1111: already registered
        add.findViewById(R.id.btnCardadd).performClick();
        aguardar(() -> "Este cartão já está cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // After the server refuses the card, the form keeps the typed number, shown in grouped
        // form.
        assertEquals("4111 1111 1111 1111", numero.getText().toString());

        servidorRespondeErroHttp();
        add.findViewById(R.id.btnCardadd).performClick();
        aguardar(() -> "Erro de conexão ao cadastrar cartão".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void tornarPrincipalPassaAMarcaAoOutroCartao() {
        MeusCartoesActivity tela = abrirCartoes("maria", "1234").get();
        RecyclerView.Adapter antes = lista(tela).getAdapter();
        linha(tela, 1).findViewById(R.id.btnTornarPrincipalCartao).performClick();
        aguardar(() -> lista(tela).getAdapter() != antes);

        assertEquals(tela.getString(R.string.cartao_principal_sucesso), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, linha(tela, 0).findViewById(R.id.txtPrincipalCartao).getVisibility());
        assertEquals(View.VISIBLE, linha(tela, 1).findViewById(R.id.txtPrincipalCartao).getVisibility());
    }

    @Test
    public void confirmarAtivaOCartaoPendente() {
        MeusCartoesActivity tela = abrirCartoes("maria", "1234").get();
        RecyclerView.Adapter antes = lista(tela).getAdapter();
        linha(tela, 1).findViewById(R.id.btnConfirmarCartao).performClick();
        aguardar(() -> lista(tela).getAdapter() != antes);

        assertEquals(tela.getString(R.string.cartao_confirmado_sucesso), ShadowToast.getTextOfLatestToast());
        assertEquals(tela.getString(R.string.cartao_ativo), texto(linha(tela, 1), R.id.txtSituacaoCartao));
        assertEquals(View.GONE, linha(tela, 1).findViewById(R.id.btnConfirmarCartao).getVisibility());
    }

    @Test
    public void excluirRecusaOPrincipalEnquantoHaOutrosEExcluiOOutro() {
        MeusCartoesActivity tela = abrirCartoes("maria", "1234").get();
        RecyclerView.Adapter antes = lista(tela).getAdapter();
        excluir(tela, 0);
        aguardar(() -> lista(tela).getAdapter() != antes);
        assertEquals("O cartão principal não pode ser excluído enquanto houver outros cartões", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lista(tela).getAdapter().getItemCount());

        RecyclerView.Adapter depois = lista(tela).getAdapter();
        excluir(tela, 1);
        aguardar(() -> lista(tela).getAdapter() != depois);
        assertEquals(tela.getString(R.string.cartao_excluido_sucesso), ShadowToast.getTextOfLatestToast());
        assertEquals(1, lista(tela).getAdapter().getItemCount());
        assertEquals("************1111", servidor.cliente("maria").getAsJsonArray("Cartoes").get(0).getAsJsonObject().get("CartaoNumeroV").getAsString());

        servidorRespondeErroHttp();
        excluir(tela, 0);
        // For a delete, the raw HTTP error text is shown, unlike the fixed connection messages on
        // the other screens.
        aguardar(() -> "HTTP 404 Client Error".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves the single remaining card on the server.
        assertEquals(1, servidor.cliente("maria").getAsJsonArray("Cartoes").size());
    }

    /** From the start: login, the grid's "Meus cartões" entry (code 9), the list loaded. */
    private ActivityController<MeusCartoesActivity> abrirCartoes(String usuario, String senha) {
        Activity home = entrar(usuario, senha);
        tocarMenu(home, "9");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MeusCartoesActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the activity is built from it and run
        // through create, start and resume.
        ActivityController<MeusCartoesActivity> controle = Robolectric.buildActivity(MeusCartoesActivity.class, intent).setup();
        MeusCartoesActivity tela = controle.get();
        // An empty card list may show the empty layout without installing an adapter, so either
        // outcome ends the wait.
        aguardar(() -> lista(tela).getAdapter() != null || tela.findViewById(R.id.layoutSemCartoes).getVisibility() == View.VISIBLE);
        return controle;
    }

    private void preencher(AdicionarCartaoActivity add, String nome, String cvv, int ano) {
        ((EditText) add.findViewById(R.id.edtCardnome)).setText(nome);
        ((EditText) add.findViewById(R.id.edtCVV)).setText(cvv);
        ((Spinner) add.findViewById(R.id.spnCardvencimentoCadastroMes)).setSelection(12);
        ((Spinner) add.findViewById(R.id.spnCardvencimentoCadastroAno)).setSelection(ano);
    }

    private void excluir(MeusCartoesActivity tela, int posicao) {
        linha(tela, posicao).findViewById(R.id.btnExcluirCartao).performClick();
        // Deleting asks for confirmation first; the positive button confirms it.
        responder(AlertDialog.BUTTON_POSITIVE);
    }

    private static RecyclerView lista(Activity tela) {
        return tela.findViewById(R.id.rvCartoes);
    }

    /** Row view, laid out on a tall list so that every card has its row. */
    private static View linha(Activity tela, int posicao) {
        RecyclerView rv = lista(tela);
        // Measuring and laying out at 1080 by 4000 pixels binds every row.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would fail on the itemView call.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(posicao).itemView;
    }
}
