/*
 * Fetches the chat contacts of the stored customer and lists them once the sender has filled
 * ChatCentral and called onReturnFromPost. Tapping a contact stores its id in ChatCentral for the
 * next screen. The new-contact button passes a copy of the current complement list to
 * AdicionarContatoAcitivty. setComplementos lets other code replace that list.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.Model.ChatListarContatos.ChatListarContatos;
import com.qualato.central.Model.ChatListarContatos.DadosChatListarContatos;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;
import com.qualato.central.Model.post.ComplementoChat;
import com.qualato.central.Retrofit.EnviarChatListarContatos;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.List;

/**
 * First chat screen (menu code 75): who is chatting. Lists the customer's contacts kept in
 * ChatCentral; choosing one stores it and goes on to SelecionarAtendimentoChatActivity, "novo
 * contato" registers one in chat mode.
 */
public class ContatosChatActivity extends BaseActivity {

    private ListView listContatos;
    /**
     * Handed on as a copy to the new-contact screen; it stays empty unless setComplementos is
     * called.
     */
    private List<ComplementoChat> mComplementos = new ArrayList<>();
    /**
     * A modal wait dialog that cannot be cancelled; only onReturnFromPost dismisses it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contatos_chat);
        mostrarSetaVoltar();

        listContatos = findViewById(R.id.listContatosChat);
        listContatos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the ChatContato objects of ChatCentral's list, which is the adapter's
                // data.
                ChatContato contato = (ChatContato) parent.getItemAtPosition(position);
                // The next screen gets the chosen contact from ChatCentral, not from the Intent.
                ChatCentral.getInstance().setContatoId(contato.getId());
                startActivity(new Intent(ContatosChatActivity.this, SelecionarAtendimentoChatActivity.class));
            }
        });

        findViewById(R.id.btnNovoContatoChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContatosChatActivity.this, AdicionarContatoAcitivty.class);
                intent.putExtra(AdicionarContatoAcitivty.CHAT, true);
                // Passes a new ArrayList copy as a Serializable extra, so later changes to
                // mComplementos do not reach it.
                intent.putExtra(AdicionarContatoAcitivty.INTENT_EXTRA, new ArrayList<ComplementoChat>(mComplementos));
                intent.putExtra("fromChat", "S");
                startActivity(intent);
            }
        });

        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        EnvelopeChatListarContatos envelope = new EnvelopeChatListarContatos(
                new ChatListarContatos(autenticacao, new DadosChatListarContatos(sp.getInt("codigo_cliente", 0))));

        // The reply refills ChatCentral's list; older entries (another login) go first.
        ChatCentral.getInstance().getContatos().clear();
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_contatos_chat), true, false);
        // The outcome arrives later through onReturnFromPost(byte), which closes the dialog.
        new EnviarChatListarContatos(sp.getString("host_base", null), this).enviarChatListarContatosCallback(envelope);
    }

    /**
     * Replaced, not copied; the new-contact button makes the copy when it starts the next screen.
     */
    public void setComplementos(List<ComplementoChat> complementos) {
        mComplementos = complementos;
    }

    /**
     * 1: the contacts are already in ChatCentral; 0: error status or no connection.
     */
    public void onReturnFromPost(byte status) {
        // Dismissed first, so the dialog closes whatever the status.
        dialog.dismiss();
        if (status != 1) {
            Toast.makeText(this, R.string.erro_carregar_contatos_chat, Toast.LENGTH_SHORT).show();
        }
        // Listed even on failure, so the screen shows whatever reached ChatCentral, which may be
        // nothing since the list was cleared before the request.
        List<ChatContato> contatos = ChatCentral.getInstance().getContatos();
        // The adapter shows each contact as its toString text.
        listContatos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contatos));
        // The empty-state text shows only when the list has no entries.
        findViewById(R.id.txtSemContatosChat).setVisibility(contatos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
