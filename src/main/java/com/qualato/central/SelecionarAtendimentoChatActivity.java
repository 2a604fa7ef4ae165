package com.qualato.central;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Second chat screen: the chat runs on a new service request, opened in SolicitarAtendimentoActivity
 * in chat mode ("fromChat": the chosen contact and origin "S" are sent), which then opens
 * BeforeChatActivity.
 */
public class SelecionarAtendimentoChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_atendimento_chat);
        mostrarSetaVoltar();

        findViewById(R.id.btnNovoAtendimentoChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelecionarAtendimentoChatActivity.this, SolicitarAtendimentoActivity.class)
                        .putExtra("fromChat", "S"));
                finish();
            }
        });
    }
}
