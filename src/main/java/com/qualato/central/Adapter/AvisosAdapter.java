/*
 * Binds Notification objects into item_aviso rows showing title, date and a mark that stays
 * visible while the notice is unread. Each tap passes the activity and the notice's id to
 * AlertCentral.requestHtml.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Model.Notification;
import com.qualato.central.R;

import java.util.List;

/**
 * Notices list: title, date and an unread mark. A tap asks for the notice's content.
 */
public class AvisosAdapter extends RecyclerView.Adapter<AvisosAdapter.ViewHolder> {

    /**
     * Inflates the rows and serves as the context handed to AlertCentral when a row is tapped.
     */
    private Activity activity;
    /**
     * May be null (AlertCentral.clearNotes); then the list is empty.
     */
    private List<Notification> mLista;

    public AvisosAdapter(Activity activity, List<Notification> lista) {
        this.activity = activity;
        this.mLista = lista;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitulo;
        TextView txtData;
        View viewNaoLido;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitulo = itemView.findViewById(R.id.txtTituloAviso);
            txtData = itemView.findViewById(R.id.txtDataAviso);
            viewNaoLido = itemView.findViewById(R.id.viewNaoLido);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_aviso, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notification aviso = mLista.get(position);
        holder.txtTitulo.setText(aviso.getTitulo());
        holder.txtData.setText(aviso.getData());
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so read and unread rows
        // keep the same width for the title.
        holder.viewNaoLido.setVisibility(aviso.isLido() ? View.INVISIBLE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled holder always requests the notice
        // it now shows, never the one bound to it before.
        holder.itemView.setOnClickListener(v -> AlertCentral.getInstance().requestHtml(activity, aviso.getId()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return mLista != null ? mLista.size() : 0;
    }
}
