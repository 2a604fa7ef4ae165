/*
 * Negative-button handler for the payment-notice dialog that does nothing itself; AlertDialog's
 * default button handling closes the dialog.
 */
package com.qualato.central.Adapter;

import android.content.DialogInterface;

class CancelarListener implements DialogInterface.OnClickListener {
    final DebitosPendentesAdapter adapter;

    CancelarListener(DebitosPendentesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
