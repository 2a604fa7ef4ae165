package com.qualato.central;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.WebSocket.ChatCentralListener;

/**
 * Waits for an attendant: registers itself as CentralViewHolder.telaLoadingChat and opens the
 * chat socket. The listener calls unlockChat() on the accept and cancelChat(reason) when the
 * socket is closed or fails. It stays under ChatActivity, which finishes it on leaving, because
 * the listener handles later accepts (transfers) through it.
 */
public class BeforeChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_chat);
        mostrarSetaVoltar();

        ChatCentral chatCentral = ChatCentral.getInstance();
        TextView txtAguardando = findViewById(R.id.txtAguardandoChat);
        txtAguardando.setText(getString(R.string.chat_aguardando_atendente, chatCentral.getAtendimentoAtual().getNumeroAtend()));

        findViewById(R.id.btnCancelarChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CentralViewHolder.getInstance().telaLoadingChat = this;
        chatCentral.conectar(new ChatCentralListener());
    }

    public void unlockChat() {
        startActivity(new Intent(this, ChatActivity.class));
    }

    /**
     * After a "close" frame the listener calls this twice (the frame, then onClosing), each time
     * through telaLoadingChat when its post runs: so the field stays set until onDestroy.
     */
    public void cancelChat(String reason) {
        if (isFinishing()) {
            return;
        }
        // With the chat screen open, that screen shows the reason itself.
        if (CentralViewHolder.getInstance().telaDoChatActivity == null) {
            Toast.makeText(this, reason != null && !reason.isEmpty() ? reason : getString(R.string.chat_nao_disponivel), Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CentralViewHolder viewHolder = CentralViewHolder.getInstance();
        if (viewHolder.telaLoadingChat == this) {
            // Left while still waiting.
            viewHolder.telaLoadingChat = null;
            ChatCentral.getInstance().desconectar();
        }
    }
}
