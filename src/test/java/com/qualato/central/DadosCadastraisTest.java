/*
 * Drives the registration-data screens through the app: home code "1" looks the client up and
 * opens either DadosCadastraisActivity or MeusDadosActivity, and edits are sent back to the test
 * server held in servidor. The tests show that the choice of screen follows the stored ws_version
 * and that a field failing its check blocks the send, with nothing reaching the server. They also
 * show how server refusals, an unknown client and HTTP errors are reported. Each test logs in
 * first and reads or changes the server's client record directly to set up or check a case.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DadosCadastraisTest extends Cenario {

    /** Home → code 1 → the screen the lookup opens. */
    private Activity consultar(Activity home) {
        // The lookup ends asynchronously, so the wait polls until a started activity is recorded
        // before abrirProxima opens it.
        tocarMenu(home, "1");
        aguardar(() -> shadowOf(home).peekNextStartedActivity() != null);
        return abrirProxima(home);
    }

    private Activity entrarMenusAntigos(String usuario, String senha) {
        // commit writes synchronously, so the version is stored before entrar runs. With this
        // value code 1 opens DadosCadastraisActivity and without it MeusDadosActivity, as the
        // first two tests check.
        prefs("USER_INFORMATION").edit().putString("ws_version", "34000000").commit();
        return entrar(usuario, senha);
    }

    private static EditText campo(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String texto(Activity a, int id) {
        return campo(a, id).getText().toString();
    }

    private static boolean visivel(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void aguardarToast(String texto) {
        aguardar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** No send started: no progress dialog showing and the stand-in's e-mail unchanged. */
    private void nadaEnviado(String usuario, String email) {
        // getLatestDialog may be null when no dialog was shown; instanceof is then false and the
        // first check passes.
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d instanceof ProgressDialog && d.isShowing());
        // The server's stored e-mail still equals its starting value, which shows no update
        // reached it.
        assertEquals(email, servidor.cliente(usuario).get("Email").getAsString());
    }

    @Test
    public void consultaMostraOCadastroEAlteraComOsMenusAntigos() {
        Activity home = entrarMenusAntigos("maria", "1234");
        Activity dados = consultar(home);
        assertTrue(dados instanceof DadosCadastraisActivity);
        assertEquals("Maria Aparecida Lima", texto(dados, R.id.edtNomeDadosCadastrais));
        assertEquals("13015-100", texto(dados, R.id.edtCepDadosCadastrais));
        // A CPF: the CPF and RG rows show, the CNPJ and IE rows stay hidden.
        assertTrue(visivel(dados, R.id.edtCpfDadosCadastrais) && visivel(dados, R.id.edtRgDadosCadastrais));
        assertFalse(visivel(dados, R.id.edtCnpjDadosCadastrais) || visivel(dados, R.id.edtIeDadosCadastrais));
        assertEquals("123.456.789-09", texto(dados, R.id.edtCpfDadosCadastrais));
        assertEquals("12.345.678-9", texto(dados, R.id.edtRgDadosCadastrais));

        // The CEP and phone go in as bare digits, and the server stores "13025001" that way. The
        // next lookup shows them formatted, e.g. 13025001 as "13025-001" and 19981112222 as "(19)
        // 98111-2222".
        campo(dados, R.id.edtCepDadosCadastrais).setText("13025001");
        campo(dados, R.id.edtTelCelularDadosCadastrais).setText("19981112222");
        campo(dados, R.id.edtEmailDadosCadastrais).setText("maria@novo.com.br");
        shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
        aguardarToast(dados.getString(R.string.dadosAtualizados));
        assertEquals("13025001", servidor.cliente("maria").get("CEP").getAsString());

        // A fresh lookup shows what the server now holds rather than the edited fields.
        dados.finish();
        Activity outra = consultar(home);
        assertEquals("13025-001", texto(outra, R.id.edtCepDadosCadastrais));
        assertEquals("(19) 98111-2222", texto(outra, R.id.edtTelCelularDadosCadastrais));
        assertEquals("maria@novo.com.br", texto(outra, R.id.edtEmailDadosCadastrais));
    }

    @Test
    public void novosMenusAbremMeusDadosQueRecusaCampoRuimEAlteraEmailETelefones() {
        Activity meus = consultar(entrar("maria", "1234"));
        assertTrue(meus instanceof MeusDadosActivity);
        assertEquals("maria.lima@exemplo.com.br", texto(meus, R.id.etEmail));
        assertEquals("(19) 3234-5678", texto(meus, R.id.etTelResidencial));

        // Bad e-mail and short phone are marked; a residential phone equal to another only gets the toast.
        campo(meus, R.id.etEmail).setText("maria@");
        campo(meus, R.id.etTelCelular).setText("199912");
        // This first save fails two field checks at once, so both fields carry an error and
        // nothing is sent.
        meus.findViewById(R.id.btnSalvar).performClick();
        assertNotNull(campo(meus, R.id.etEmail).getError());
        assertNotNull(campo(meus, R.id.etTelCelular).getError());
        nadaEnviado("maria", "maria.lima@exemplo.com.br");
        campo(meus, R.id.etEmail).setText("maria@casa.com.br");
        // 1932345678 has the same digits as the residential phone shown as "(19) 3234-5678", so
        // this save stops at the equal-phones toast even though the e-mail is now valid.
        campo(meus, R.id.etTelCelular).setText("1932345678");
        meus.findViewById(R.id.btnSalvar).performClick();
        assertEquals(meus.getString(R.string.telefones_iguais), ShadowToast.getTextOfLatestToast());
        nadaEnviado("maria", "maria.lima@exemplo.com.br");

        // With distinct phones every check passes and the send goes through. The server then holds
        // the new e-mail and the residential phone as bare digits.
        campo(meus, R.id.etTelCelular).setText("19981112222");
        campo(meus, R.id.etTelResidencial).setText("1933334444");
        meus.findViewById(R.id.btnSalvar).performClick();
        aguardarToast(meus.getString(R.string.dadosAtualizados));
        assertEquals("maria@casa.com.br", servidor.cliente("maria").get("Email").getAsString());
        assertEquals("1933334444", servidor.cliente("maria").get("TelResidencial").getAsString());
    }

    @Test
    public void campoRecusadoNaoEnviaOFormularioAntigo() {
        // A company: the CNPJ and IE rows. The checks stop at the first bad field.
        Activity dados = consultar(entrarMenusAntigos("padaria", "pao2025"));
        assertTrue(visivel(dados, R.id.edtCnpjDadosCadastrais) && visivel(dados, R.id.edtIeDadosCadastrais));
        assertFalse(visivel(dados, R.id.edtCpfDadosCadastrais) || visivel(dados, R.id.edtRgDadosCadastrais));
        // Each bad value is tried alone and the good one is put back afterwards. The checks stop
        // at the first bad field, so a CEP left bad would hide the errors of the later fields.
        int[] campos = {R.id.edtCepDadosCadastrais, R.id.edtTelComercialDadosCadastrais, R.id.edtEmailDadosCadastrais};
        String[] ruins = {"1301", "3200", "contato@"};
        for (int i = 0; i < campos.length; i++) {
            EditText c = campo(dados, campos[i]);
            String bom = c.getText().toString();
            c.setText(ruins[i]);
            shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
            assertNotNull(c.getError());
            nadaEnviado("padaria", "contato@paoquente.com.br");
            c.setText(bom);
        }
    }

    @Test
    public void recusaDoServidorMostraErroDescEClienteDesconhecidoAvisa() {
        Activity home = entrarMenusAntigos("maria", "1234");
        Activity dados = consultar(home);
        // Changing the server's password after login makes the next send fail with the server's
        // own message.
        servidor.cliente("maria").addProperty("Senha", "trocada"); // changed elsewhere since the login
        shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
        // ProgressDialog is a subclass of AlertDialog, so the wait excludes it and takes the alert
        // that follows.
        aguardar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Senha inválida", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // No stored client code: the lookup sends 0, which the server does not know.
        dados.finish();
        prefs("USER_INFORMATION").edit().remove("codigo_cliente").commit();
        tocarMenu(home, "1");
        aguardarToast(home.getString(R.string.clienteNaoLocalizado));
        // null shows that no screen was opened for the unknown client.
        assertNull(shadowOf(home).peekNextStartedActivity());

        // An HTTP error: the lookup finds no one and the update says it was not made.
        servidorRespondeErroHttp();
        // The toast expected next has the same text as the one just shown, so the record is reset
        // and the wait sees a new toast.
        ShadowToast.reset();
        tocarMenu(home, "1");
        aguardarToast(home.getString(R.string.clienteNaoLocalizado));
        // The earlier screen's send now meets the HTTP error as well.
        shadowOf(dados).clickMenuItem(R.id.menuEnviarDados);
        aguardarToast("Erro de conexão ao atualizar dados");
    }
}
