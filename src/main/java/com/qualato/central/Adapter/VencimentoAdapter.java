/*
 * Binds billing days into item_vencimento rows, each labelled with the "dia" string and the day
 * number. The row whose day equals mSelecionado's day shows the selected mark. A tap on any row,
 * including the selected one, hands that day to fragment.enviarAlteracao.
 */
package com.qualato.central.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.R;

import java.util.List;

/**
 * Billing days offered in MinhaContaFragment's sheet; the current day is marked and a tap sends
 * the change through the fragment.
 */
public class VencimentoAdapter extends RecyclerView.Adapter<VencimentoAdapter.ViewHolder> {

    private MinhaContaFragment fragment;
    private List<Vencimento> mLista;
    /**
     * May be null, in which case no row is marked. Rows are matched by day number, not by object.
     */
    private Vencimento mSelecionado;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDia, txtSelecionado;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDia = itemView.findViewById(R.id.txtDiaVencimento);
            txtSelecionado = itemView.findViewById(R.id.txtVencimentoSelecionado);
        }
    }

    public VencimentoAdapter(MinhaContaFragment fragment, List<Vencimento> lista, Vencimento selecionado) {
        this.fragment = fragment;
        this.mLista = lista;
        this.mSelecionado = selecionado;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vencimento, parent, false));
    }

    @Override
    public int getItemCount() {
        return mLista.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Vencimento vencimento = mLista.get(position);
        // For example, day 10 is shown as the "dia" text followed by " 10". %d requires getDia to
        // return an integral value.
        holder.txtDia.setText(String.format("%s %d", fragment.getString(R.string.dia), vencimento.getDia()));
        // INVISIBLE keeps the mark's space, so every row has the same layout.
        holder.txtSelecionado.setVisibility(mSelecionado != null && mSelecionado.getDia() == vencimento.getDia() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every bind, so a recycled holder always sends the day it now shows.
                fragment.enviarAlteracao(vencimento);
            }
        });
    }
}
