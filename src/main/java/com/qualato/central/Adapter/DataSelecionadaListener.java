/*
 * Records the day the user taps on the payment-notice calendar into a one-slot array that the
 * adapter's confirm handler reads back.
 */
package com.qualato.central.Adapter;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.CalendarView;

class DataSelecionadaListener implements CalendarView.OnDateChangeListener {
    final DebitosPendentesAdapter adapter;
    final String[] dataSelecionada;

    DataSelecionadaListener(DebitosPendentesAdapter adapter, String[] dataSelecionada) {
        this.adapter = adapter;
        this.dataSelecionada = dataSelecionada;
    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        String mesSelecionado = adapter.acertarOMes(month);
        String diaSelecionado = adapter.acertarODia(dayOfMonth);
        String anoSelecionado = String.valueOf(year);

        // Writes yyyy-MM-dd into the shared slot, overwriting the default date the adapter put
        // there. Calendar months are zero-based, so acertarOMes turns 0 into "01", and acertarODia
        // pads 1 to 9 with a leading zero.
        dataSelecionada[0] = anoSelecionado + "-" + mesSelecionado + "-" + diaSelecionado;
        Log.d("dataSelecionada", dataSelecionada[0]);
    }
}
