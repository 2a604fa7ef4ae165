/*
 * Robolectric tests of paying a pending debt by card. Each test walks from maria's login through
 * her debt list to the payment screen, fills the form and checks the result on screen and in the
 * server's record of the client. A successful payment must close the screen with RESULT_OK, drop
 * the debt from the list and store a masked payment. A bad field or a refused payment must leave
 * the form open and every debt in place.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PagarDebitoTest extends Cenario {

    /**
     * Kept from abrirPagamento so the first test can still check the list after the payment screen
     * has finished.
     */
    private DebitosPendentesActivity lista;

    /** From the app's start: maria's debts list, then "Pagar com cartão" on the first debt (501). */
    private PagarDebitoActivity abrirPagamento() {
        Activity home = entrar("maria", "1234");
        tocarMenu(home, "2");
        lista = abrirProxima(home);
        // Opens the popup on the first item's icon and picks the card-payment entry; item 0 is
        // debt 501, the one the first test expects to find paid.
        escolherNoPopup(itemDaLista(lista.findViewById(R.id.rvDebitosPendentes), 0).findViewById(R.id.icon_imageview),
                lista.getString(R.string.rot_pagar_cartao));
        return abrirProxima(lista);
    }

    /**
     * Sets both spinners by position, types the card fields and taps pay; holder and CVV never
     * change, so a test varies only installments, brand, number and expiry.
     */
    private static void pagar(PagarDebitoActivity tela, int parcela, int bandeira, String numero, String validade) {
        ((Spinner) tela.findViewById(R.id.spnParcelas)).setSelection(parcela);
        ((Spinner) tela.findViewById(R.id.spnBandeira)).setSelection(bandeira);
        ((EditText) tela.findViewById(R.id.edtNumeroCartaoPagar)).setText(numero);
        ((EditText) tela.findViewById(R.id.edtPortadorPagar)).setText("Maria A Lima");
        ((EditText) tela.findViewById(R.id.edtValidadePagar)).setText(validade);
        ((EditText) tela.findViewById(R.id.edtCvvPagar)).setText("012"); // a leading zero goes as typed
        tela.findViewById(R.id.btnPagar).performClick();
    }

    @Test
    public void pagamentoComCartaoTiraODebitoDaLista() {
        PagarDebitoActivity tela = abrirPagamento();
        // Spinner position 1 must give 2 installments and brand M, as the asserts below check;
        // expiry 12/2030 is still ahead.
        pagar(tela, 1, 1, "5555666677778884", "12/2030");
        aguardar(tela::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());

        devolver(lista, tela);
        RecyclerView rv = lista.findViewById(R.id.rvDebitosPendentes);
        // maria starts with three debts (the refusal test checks this), so after 501 is paid two
        // remain and Taxa de instalação comes first.
        aguardar(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Taxa de instalação", ((TextView) itemDaLista(rv, 0).findViewById(R.id.txtDescDebPendentes)).getText().toString());
        // maria's first recorded payment must name debt 501 and keep only the last four digits,
        // 8884, behind twelve asterisks.
        JsonObject pago = servidor.cliente("maria").getAsJsonArray("Pagamentos").get(0).getAsJsonObject();
        assertEquals(501, pago.get("Sequencia").getAsInt());
        assertEquals(2, pago.get("Parcelas").getAsInt());
        assertEquals("M", pago.get("Bandeira").getAsString());
        assertEquals("************8884", pago.get("Cartao").getAsString());
    }

    @Test
    public void campoInvalidoERecusaMantemOFormulario() {
        PagarDebitoActivity tela = abrirPagamento();
        // A four-digit number is rejected on the form itself, which sets an error on the number
        // field.
        pagar(tela, 0, 0, "4111", "12/2030");
        assertNotNull(((EditText) tela.findViewById(R.id.edtNumeroCartaoPagar)).getError());

        // The provider refuses: its reason is shown and the form stays.
        Dialog antes = ShadowDialog.getLatestDialog();
        pagar(tela, 0, 0, "4111111111111111", "01/2020");
        // The new dialog must differ from the one captured before the second try and must be an
        // AlertDialog, so an earlier dialog cannot end the wait.
        aguardar(() -> ShadowDialog.getLatestDialog() != antes && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Cartão vencido", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(tela.isFinishing());
        // maria still has three debts, so the refused payment removed none.
        assertEquals(3, servidor.cliente("maria").getAsJsonArray("Debitos").size());
    }
}
