/*
 * Binds payment forms into item_forma_pagamento rows, labelled by code: "C" card, "D" debit
 * account, "B"/"R"/"S" boleto, and any other code the form's own description. Row 0 shows the
 * current mark and, for a card or debit form, the card's last digits or the bank, agency and
 * account. Every other row gets a click listener. A card or debit tap dismisses the sheet and
 * starts the matching screen with request code 2 or 3. Any other tap asks the fragment to change
 * to boleto.
 */
package com.qualato.central.Adapter;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualato.central.CartaoFormaPagamentoActivity;
import com.qualato.central.DebitoContaActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.R;

import java.util.List;

/**
 * Payment forms in MinhaContaFragment's sheet. Index 0 is the current form (the fragment puts
 * the selection there), only shown; a tap on another row changes to boleto through the fragment, or
 * opens the card or debit-account screen for the fragment's result.
 */
public class FormaPagamentoAdapter extends RecyclerView.Adapter<FormaPagamentoAdapter.ViewHolder> {

    /**
     * Dismissed only before the card or debit screen starts. The boleto branch leaves it open
     * here.
     */
    private BottomSheetDialog mDialog;
    private MinhaContaFragment fragment;
    private List<FormaPagamento> mLista;
    /**
     * Only read for row 0 when its code is "C". A null card hides the detail line.
     */
    private CartaoCliente mCartao;
    /**
     * Only read for row 0 when its code is "D". A null value hides the detail line.
     */
    private DebitoConta mDebito;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtForma, txtDetalhe, txtAtual;

        public ViewHolder(View itemView) {
            super(itemView);
            txtForma = itemView.findViewById(R.id.txtFormaPagamento);
            txtDetalhe = itemView.findViewById(R.id.txtDetalheFormaPagamento);
            txtAtual = itemView.findViewById(R.id.txtFormaPagamentoAtual);
        }
    }

    public FormaPagamentoAdapter(BottomSheetDialog dialog, MinhaContaFragment fragment, List<FormaPagamento> lista,
                                 FormaPagamento selecionada, CartaoCliente cartao, DebitoConta debito) {
        this.mDialog = dialog;
        this.fragment = fragment;
        this.mLista = lista;
        this.mCartao = cartao;
        this.mDebito = debito;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forma_pagamento, parent, false));
    }

    @Override
    public int getItemCount() {
        return mLista.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FormaPagamento forma = mLista.get(position);
        // A null code becomes "". It then falls to the default label, using the description, and
        // on tap to the boleto branch. It also keeps the switch below from throwing on null.
        final String codigo = forma.getCodigo() == null ? "" : forma.getCodigo();

        switch (codigo) {
            case "C":
                holder.txtForma.setText(R.string.cartao);
                break;
            case "D":
                holder.txtForma.setText(R.string.debito_conta);
                break;
            // The three boleto codes share one label.
            case "B":
            case "R":
            case "S":
                holder.txtForma.setText(R.string.boleto);
                break;
            default:
                holder.txtForma.setText(forma.getDescricao());
        }

        if (position == 0) {
            // The current form, with the card or account it uses.
            holder.txtAtual.setVisibility(View.VISIBLE);
            holder.txtDetalhe.setVisibility(View.VISIBLE);
            // For example, a masked number "************4321" is shown as "•••• 4321".
            if (codigo.equals("C") && mCartao != null) {
                holder.txtDetalhe.setText(String.format("•••• %s", mCartao.getCartaoNumeroV().replace("*", "").trim()));
            } else if (codigo.equals("D") && mDebito != null) {
                // Shown as bank description, agency and account joined as "%s - %s / %s", for
                // example "Bank - 0001 / 12345-6".
                holder.txtDetalhe.setText(String.format("%s - %s / %s", mDebito.getBanco().getDescricao(), mDebito.getAgencia(), mDebito.getConta()));
            } else {
                holder.txtDetalhe.setVisibility(View.GONE);
            }
            // Holders are recycled, so row 0 clears any listener left from a previous position.
            // The current form cannot be chosen again.
            holder.itemView.setOnClickListener(null);
            return;
        }

        // Both views are hidden again because a recycled holder may have last shown row 0.
        holder.txtAtual.setVisibility(View.GONE);
        holder.txtDetalhe.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (codigo) {
                    case "C":
                        mDialog.dismiss();
                        fragment.startActivityForResult(new Intent(fragment.getActivity(), CartaoFormaPagamentoActivity.class), 2);
                        break;
                    case "D":
                        mDialog.dismiss();
                        fragment.startActivityForResult(new Intent(fragment.getActivity(), DebitoContaActivity.class), 3);
                        break;
                    default:
                        // Every code other than "C" and "D" ends here, including "B", "R", "S", ""
                        // and unknown codes. The tapped form goes to the fragment.
                        fragment.enviarAlteracaoFormaPagamentoBoleto(forma);
                }
            }
        });
    }
}
