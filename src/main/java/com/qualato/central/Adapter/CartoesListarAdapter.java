/*
 * Shows the customer's saved cards and, outside payment-form mode, sends requests to make a card
 * the main one, confirm it or delete it. Each action first calls aguardarRetorno, which clears
 * that action's result key in USER_INFORMATION and registers a one-shot listener. It then builds
 * an envelope with authentication, codigo_cliente and the card id, and passes it to a sender built
 * with host_base. When the reply writes the key, the listener shows a toast and asks
 * MeusCartoesActivity to reload the cards. mRetornoListener keeps at most one listener registered
 * at a time.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesConfirmar.CartoesConfirmar;
import com.qualato.central.Model.CartoesConfirmar.DadosCartoesConfirmar;
import com.qualato.central.Model.CartoesConfirmar.EnvelopeCartoesConfirmar;
import com.qualato.central.Model.CartoesExcluir.CartoesExcluir;
import com.qualato.central.Model.CartoesExcluir.DadosCartoesExcluir;
import com.qualato.central.Model.CartoesExcluir.EnvelopeCartoesExcluir;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesTornarPrincipal.CartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.DadosCartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.EnvelopeCartoesTornarPrincipal;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarCartoesConfirmar;
import com.qualato.central.Retrofit.EnviarCartoesExcluir;
import com.qualato.central.Retrofit.EnviarCartoesTornarPrincipal;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.List;

/**
 * Rows of MeusCartoesActivity. In payment-form mode a tap hands the card back; otherwise each row
 * offers make main, confirm and delete. Those senders only write "erro_Card_P/C/E" ("no" = ok), so
 * the adapter waits for that key to be written, shows the outcome and reloads the list.
 */
public class CartoesListarAdapter extends RecyclerView.Adapter<CartoesListarAdapter.ViewHolder> {

    // Situation of a card the customer still has to confirm ("Confirmado" = active).
    public static final String SITUACAO_CONFIRMAR = "Pendente";

    /**
     * Used as given; getItemCount calls size() directly, so the list passed in must not be null.
     */
    private List<CartaoCliente> mLista;
    private MeusCartoesActivity activity;
    /**
     * Fixed for the adapter's lifetime. When true, every row hides its actions and a tap returns
     * the card to the activity.
     */
    private boolean mIsAlteracaoFormaPagamento;
    // Kept here because SharedPreferences holds its listeners only weakly.
    private SharedPreferences.OnSharedPreferenceChangeListener mRetornoListener;

    /**
     * Caches the row's views. layoutAcoes is hidden as a whole in payment-form mode; otherwise
     * each action button is shown or hidden per card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBandeira;
        TextView txtNumero, txtTitular, txtValidade, txtSituacao, txtPrincipal;
        TextView btnTornarPrincipal, btnConfirmar, btnExcluir;
        View layoutAcoes;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBandeira = itemView.findViewById(R.id.imgBandeiraCartao);
            txtNumero = itemView.findViewById(R.id.txtNumeroCartao);
            txtTitular = itemView.findViewById(R.id.txtTitularCartao);
            txtValidade = itemView.findViewById(R.id.txtValidadeCartao);
            txtSituacao = itemView.findViewById(R.id.txtSituacaoCartao);
            txtPrincipal = itemView.findViewById(R.id.txtPrincipalCartao);
            btnTornarPrincipal = itemView.findViewById(R.id.btnTornarPrincipalCartao);
            btnConfirmar = itemView.findViewById(R.id.btnConfirmarCartao);
            btnExcluir = itemView.findViewById(R.id.btnExcluirCartao);
            layoutAcoes = itemView.findViewById(R.id.layoutAcoesCartao);
        }
    }

    public CartoesListarAdapter(List<CartaoCliente> lista, MeusCartoesActivity activity, boolean isAlteracaoFormaPagamento) {
        this.mLista = lista;
        this.activity = activity;
        this.mIsAlteracaoFormaPagamento = isAlteracaoFormaPagamento;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_cartao, parent, false));
    }

    @Override
    public int getItemCount() {
        return mLista.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CartaoCliente cartao = mLista.get(position);

        // logoBandeira returns 0 for an unknown brand letter, and ImageView treats resource 0 as
        // no image.
        holder.imgBandeira.setImageResource(logoBandeira(cartao.getCartaoBandeira()));
        // All asterisks are removed and the ends trimmed. For example, "************1234" becomes
        // "1234" and is shown as "•••• •••• •••• 1234". Brand "A" uses the "•••• •••••• • %s"
        // grouping instead.
        String finalNumero = cartao.getCartaoNumeroV().replace("*", "").trim();
        holder.txtNumero.setText(String.format("A".equals(cartao.getCartaoBandeira()) ? "•••• •••••• • %s" : "•••• •••• •••• %s", finalNumero));
        holder.txtTitular.setText(cartao.getNomePortador());
        holder.txtValidade.setText(cartao.getCartaoVencimento());
        // "Pendente" shows the waiting-for-confirmation text and "Confirmado" shows the active
        // text. Any other situation is shown exactly as received.
        holder.txtSituacao.setText(SITUACAO_CONFIRMAR.equals(cartao.getCartaoSituacao()) ? activity.getString(R.string.cartao_aguardando_confirmacao)
                : "Confirmado".equals(cartao.getCartaoSituacao()) ? activity.getString(R.string.cartao_ativo) : cartao.getCartaoSituacao());
        holder.txtPrincipal.setVisibility(cartao.isCartaoPrincipal() ? View.VISIBLE : View.GONE);

        // In payment-form mode the method returns here, so the action buttons below never get
        // listeners.
        if (mIsAlteracaoFormaPagamento) {
            holder.layoutAcoes.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity receives the tapped card.
                    activity.setCartaoFormaPagamento(cartao);
                }
            });
            return;
        }

        // Holders are recycled, so both visibilities are set on every bind. Make-main appears only
        // for a card that is not main, and confirm appears only for a "Pendente" card.
        holder.btnTornarPrincipal.setVisibility(cartao.isCartaoPrincipal() ? View.GONE : View.VISIBLE);
        holder.btnConfirmar.setVisibility(SITUACAO_CONFIRMAR.equals(cartao.getCartaoSituacao()) ? View.VISIBLE : View.GONE);

        holder.btnTornarPrincipal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // aguardarRetorno must run before the send, so the key is already cleared and the
                // listener registered before any reply can write it.
                SharedPreferences sp = aguardarRetorno("erro_Card_P", R.string.cartao_principal_sucesso);
                // codigo_cliente falls back to 0 when it is not stored. The sender receives
                // host_base from the same preferences file.
                new EnviarCartoesTornarPrincipal(sp.getString("host_base", null), activity).enviarCartoesTornarPrincipalCallback(
                        new EnvelopeCartoesTornarPrincipal(new CartoesTornarPrincipal(autenticacao(sp),
                                new DadosCartoesTornarPrincipal(sp.getInt("codigo_cliente", 0), cartao.getId()))));
            }
        });

        holder.btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as make-main, using erro_Card_C and the confirmed-card text.
                SharedPreferences sp = aguardarRetorno("erro_Card_C", R.string.cartao_confirmado_sucesso);
                new EnviarCartoesConfirmar(sp.getString("host_base", null), activity).enviarCartoesConfirmarCallback(
                        new EnvelopeCartoesConfirmar(new CartoesConfirmar(autenticacao(sp),
                                new DadosCartoesConfirmar(sp.getInt("codigo_cliente", 0), cartao.getId()))));
            }
        });

        holder.btnExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared or sent until the user answers yes. Choosing "no" just closes
                // the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.excluir_cartao)
                        .setMessage(R.string.excluir_cartao_certeza)
                        .setNegativeButton(R.string.nao, null)
                        .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences sp = aguardarRetorno("erro_Card_E", R.string.cartao_excluido_sucesso);
                                new EnviarCartoesExcluir(sp.getString("host_base", null), activity).enviarCartoesExcluirCallback(
                                        new EnvelopeCartoesExcluir(new CartoesExcluir(autenticacao(sp),
                                                new DadosCartoesExcluir(sp.getInt("codigo_cliente", 0), cartao.getId()))));
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The integration key is made by ChaveIntegracao from the stored cnpj, and the user is the
     * stored usuario. Either value is null when absent.
     */
    private Autenticacao autenticacao(SharedPreferences sp) {
        return new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
    }

    /**
     * Clears the sender's key and listens for its next write (which happens when the reply
     * arrives): "no" shows the success text, anything else is the server's text. Then reloads.
     */
    private SharedPreferences aguardarRetorno(final String chave, final int textoSucesso) {
        SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // Only the newest action is followed. If an earlier action's reply arrives afterwards, it
        // writes a different key, or a key nobody is listening for, and produces no toast.
        if (mRetornoListener != null) {
            sp.unregisterOnSharedPreferenceChangeListener(mRetornoListener);
        }
        // commit is synchronous, so the key is already gone before the listener below is
        // registered. The removal itself therefore cannot trigger the listener.
        sp.edit().remove(chave).commit();
        mRetornoListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // A removal of the key also fires a change for it. The contains check lets only a
                // real write through.
                if (!chave.equals(key) || !prefs.contains(chave)) {
                    return;
                }
                // Unregistering before acting makes the listener fire once, so later writes to the
                // same key show nothing.
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                // An absent value reads as "no", which is treated as success.
                String erro = prefs.getString(chave, "no");
                Toast.makeText(activity, erro.equals("no") ? activity.getString(textoSucesso) : erro, Toast.LENGTH_LONG).show();
                // Reloads the list through the activity, passing its swiperefresh view.
                activity.requestCartoes(activity.findViewById(R.id.swiperefresh));
            }
        };
        sp.registerOnSharedPreferenceChangeListener(mRetornoListener);
        return sp;
    }

    /**
     * Maps the brand letter to a logo, and any other letter to 0. The brand must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private int logoBandeira(String bandeira) {
        switch (bandeira) {
            case "M": return R.drawable.logo_mastercard;
            case "V": return R.drawable.logo_visa;
            case "E": return R.drawable.logo_elo;
            case "D": return R.drawable.logo_diners;
            case "A": return R.drawable.logo_amex;
            case "U": return R.drawable.logo_aura;
            case "R": return R.drawable.logo_discover;
            case "H": return R.drawable.logo_hipercard;
            case "J": return R.drawable.logo_jcb;
            default: return 0;
        }
    }
}
