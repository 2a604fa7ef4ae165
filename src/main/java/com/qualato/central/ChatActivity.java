/*
 * Runs the chat screen for the current attendance held by the ChatCentral singleton. It publishes
 * its views through the CentralViewHolder singleton so the socket listener can reach them. A
 * polling runnable rebuilds the visible list whenever the attendance's message count differs from
 * the last count read, and sending appends locally and rebuilds at once. The listener locks the
 * screen through trancaTela or trancaTelaProblem and signals typing through showTyping. onDestroy
 * clears the shared views and disconnects only if this instance is still the registered one.
 */
package com.qualato.central;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendente;
import com.qualato.central.Model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with the attendant. The socket listener (on OkHttp's thread) only appends to the
 * attendance's messages, so the screen looks for new ones every half second. Old messages
 * (history) show under the history button once it is tapped.
 */
public class ChatActivity extends BaseActivity {

    // Written by the socket thread.
    public volatile boolean connected = true;

    private ChatCentral chatCentral = ChatCentral.getInstance();
    private CentralViewHolder viewHolder = CentralViewHolder.getInstance();
    /**
     * The visible rows: every message that is not history, plus each history block under its
     * button while mMostrarHistorico is on.
     */
    private List<Message> mMensagens = new ArrayList<>();
    /**
     * Message count at the last rebuild. Starting at -1, which no real size can equal, forces the
     * first poll to build the list even when it is empty.
     */
    private int mQuantidadeLida = -1;
    /**
     * Toggled by tapping a history button; it starts off, so history is hidden at first.
     */
    private boolean mMostrarHistorico;
    private MensagemAdapter mAdapter = new MensagemAdapter();
    private EditText edtMensagem;
    private Button btnEnviar;
    private TextView txtTrava;
    /**
     * Created on the UI thread, so both runnables run there and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Compares only the size, which is enough because the listener only appends messages.
     * Reschedules itself every 500 ms until onDestroy removes all callbacks.
     */
    private Runnable acompanhar = new Runnable() {
        @Override
        public void run() {
            if (chatCentral.getAtendimentoAtual().getMessages().size() != mQuantidadeLida) {
                montarLista();
            }
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Hides the typing bar; showTyping reposts this so it runs 3 s after the latest typing signal.
     */
    private Runnable esconderDigitando = new Runnable() {
        @Override
        public void run() {
            viewHolder.linearTyping.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mostrarSetaVoltar();

        // Registered first. The waiting screen's cancelChat checks this field and leaves the
        // reason to this screen when it is set.
        viewHolder.telaDoChatActivity = this;
        viewHolder.txtAtt = findViewById(R.id.txtAtt);
        viewHolder.txtAtendimento = findViewById(R.id.txtAtendimento);
        viewHolder.messageList = findViewById(R.id.messageList);
        viewHolder.linearTyping = findViewById(R.id.linearTyping);
        edtMensagem = findViewById(R.id.edtMensagemChat);
        btnEnviar = findViewById(R.id.btnEnviarChat);
        txtTrava = findViewById(R.id.txtTravaChat);

        ChatCentral.Atendimento atendimento = chatCentral.getAtendimentoAtual();
        viewHolder.txtAtendimento.setText(getString(R.string.chat_atendimento_numero, atendimento.getNumeroAtend()));
        // The accept that opened this screen named the attendant before txtAtt existed.
        viewHolder.txtAtt.setText(nomeAtendente(atendimento.getDestiny()));

        // A vertical list; rows come from mMensagens through mAdapter.
        viewHolder.messageList.setLayoutManager(new LinearLayoutManager(this));
        viewHolder.messageList.setAdapter(mAdapter);

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviar();
            }
        });

        // Starts polling; the first run builds the list because mQuantidadeLida is -1.
        handler.post(acompanhar);
    }

    /**
     * Maps an attendant login to the display name from ChatCentral's online list. If the login is
     * not in the list (for example the attendant went offline), the login itself is returned.
     */
    private String nomeAtendente(String user) {
        for (Atendente atendente : chatCentral.getAtendentesOnline()) {
            if (atendente.getUser().equals(user)) {
                return atendente.getName();
            }
        }
        return user;
    }

    /**
     * Rebuilds the shown list. Old messages come before their history button in the attendance's
     * list; they are shown right under it while mMostrarHistorico is on.
     */
    private void montarLista() {
        // Example: stored [old A, old B, button H, message X] shows [H, X] with history off and
        // [H, A, B, X] with it on.
        List<Message> todas = chatCentral.getAtendimentoAtual().getMessages();
        List<Message> antigas = new ArrayList<>();
        // Cleared and refilled in place so the adapter keeps working on the same list object.
        mMensagens.clear();
        for (Message m : todas) {
            if ("old".equals(m.getType())) {
                antigas.add(m);
            } else {
                mMensagens.add(m);
                if ("button".equals(m.getType())) {
                    if (mMostrarHistorico) {
                        mMensagens.addAll(antigas);
                    }
                    // Each button owns only the old messages since the previous button. Old
                    // messages after the last button are never shown.
                    antigas.clear();
                }
            }
        }
        // Counts every stored message, hidden old ones included, so the poll compares like with
        // like.
        mQuantidadeLida = todas.size();
        mAdapter.notifyDataSetChanged();
        if (!mMensagens.isEmpty()) {
            // Jumps to the last row after every rebuild, including a history toggle.
            viewHolder.messageList.scrollToPosition(mMensagens.size() - 1);
        }
    }

    /**
     * Sends the typed text as a "message" frame from the attendance (user and origin) to the
     * attendant (destiny), and lists it.
     */
    private void enviar() {
        String texto = edtMensagem.getText().toString().trim();
        // Blank text, or a connection the socket thread marked closed, sends nothing and leaves
        // the typed text in place.
        if (texto.isEmpty() || !connected) {
            return;
        }
        ChatCentral.Atendimento atendimento = chatCentral.getAtendimentoAtual();
        // The attendance number goes in as both user and origin. An origin equal to the attendance
        // number is what onBindViewHolder treats as the customer's own message. The timestamp is
        // in Unix seconds.
        Message mensagem = new Message().buildMessage(chatCentral.getDatabase(), atendimento.getNumeroAtend(), atendimento.getNumeroAtend(),
                atendimento.getDestiny(), texto, String.valueOf(System.currentTimeMillis() / 1000));
        chatCentral.getWebSocket().send(new GsonBuilder().create().toJson(mensagem));
        // Appended after sending. montarLista below records the new count, so the next poll sees
        // no change.
        atendimento.addMessage(mensagem);
        edtMensagem.setText("");
        montarLista();
    }

    /**
     * Each call restarts the 3 s timer, so the bar stays up while signals keep arriving less than
     * 3 s apart.
     */
    public void showTyping() {
        viewHolder.linearTyping.setVisibility(View.VISIBLE);
        handler.removeCallbacks(esconderDigitando);
        handler.postDelayed(esconderDigitando, 3000);
    }

    public void trancaTela(String reason) {
        // A null or empty reason falls back to the generic "ended" text.
        travar(reason != null && !reason.isEmpty() ? reason : getString(R.string.chat_encerrado));
    }

    /**
     * 0: the attendant became unavailable; 1: the connection failed.
     */
    public void trancaTelaProblem(int problema) {
        // Any value other than 0 shows the lost-connection text.
        travar(getString(problema == 0 ? R.string.chat_atendente_indisponivel : R.string.chat_conexao_perdida));
    }

    /**
     * Disables input and shows the reason. Nothing in this class enables input again, so a locked
     * chat stays locked for the life of this screen.
     */
    private void travar(String motivo) {
        edtMensagem.setEnabled(false);
        btnEnviar.setEnabled(false);
        txtTrava.setText(motivo);
        txtTrava.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling and the typing timer first, so no runnable touches the views cleared
        // below.
        handler.removeCallbacksAndMessages(null);
        // A newer chat screen may already have registered itself; in that case this older one
        // leaves the shared state alone.
        if (viewHolder.telaDoChatActivity == this) {
            // Read before clearing, so the waiting screen under this one can still be finished.
            BeforeChatActivity telaEspera = viewHolder.telaLoadingChat;
            viewHolder.telaDoChatActivity = null;
            viewHolder.telaLoadingChat = null;
            viewHolder.txtAtt = null;
            viewHolder.txtAtendimento = null;
            viewHolder.messageList = null;
            viewHolder.linearTyping = null;
            // Disconnects before finishing the waiting screen. telaLoadingChat is already null by
            // then, so that screen's onDestroy does not disconnect a second time.
            chatCentral.desconectar();
            if (telaEspera != null) {
                telaEspera.finish();
            }
        }
    }

    /**
     * Every bind first resets gravity, underline, color and click on the row, so a recycled row
     * does not keep the look of a previous message type.
     */
    private class MensagemAdapter extends RecyclerView.Adapter<MensagemAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layoutMensagem;
            TextView txtRemetente, txtTexto;

            ViewHolder(View itemView) {
                super(itemView);
                layoutMensagem = itemView.findViewById(R.id.layoutMensagem);
                txtRemetente = itemView.findViewById(R.id.txtRemetenteMensagem);
                txtTexto = itemView.findViewById(R.id.txtTextoMensagem);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_mensagem, parent, false));
        }

        @Override
        public int getItemCount() {
            return mMensagens.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Message m = mMensagens.get(position);
            String numeroAtend = chatCentral.getAtendimentoAtual().getNumeroAtend();
            // Own message when origin equals the attendance number, as enviar sets it. Own
            // messages sit at the end side, others at the start.
            boolean propria = numeroAtend.equals(m.getOrigin());
            String remetente = null;

            holder.layoutMensagem.setGravity(propria ? Gravity.END : Gravity.START);
            holder.txtTexto.setPaintFlags(holder.txtTexto.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.txtTexto.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.PrimaryText));
            holder.itemView.setOnClickListener(null);
            holder.txtTexto.setText(m.getMessage());

            switch (m.getType()) {
                case "button":
                    holder.txtTexto.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rebuilds at once instead of waiting for the poll, because a toggle
                            // does not change the message count.
                            mMostrarHistorico = !mMostrarHistorico;
                            montarLista();
                        }
                    });
                    break;
                case "file":
                    // The file is served under urlGlobal (host_base + "arquivos/") by its path.
                    remetente = nomeAtendente(m.getOrigin());
                    holder.txtTexto.setText(m.getFile());
                    holder.txtTexto.setTextColor(ContextCompat.getColor(ChatActivity.this, R.color.colorPrimary));
                    holder.txtTexto.setPaintFlags(holder.txtTexto.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The message's url and path are joined as they are and opened by
                            // whatever app handles the address.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(m.getUrl() + m.getPath())));
                        }
                    });
                    break;
                case "old":
                    // "066789" marks a system line of the history.
                    remetente = "066789".equals(m.getOrigin()) ? null : m.getOrigin();
                    break;
                // Plain messages: "you" for own ones, the attendant's name for others, and no
                // sender line when the origin is null or empty.
                default:
                    if (propria) {
                        remetente = getString(R.string.chat_voce);
                    } else if (m.getOrigin() != null && !m.getOrigin().isEmpty()) {
                        remetente = nomeAtendente(m.getOrigin());
                    }
            }

            holder.txtRemetente.setText(remetente);
            // The sender line is hidden when there is no sender, as for system history lines.
            holder.txtRemetente.setVisibility(remetente == null ? View.GONE : View.VISIBLE);
        }
    }
}
