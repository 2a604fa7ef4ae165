/*
 * Positive button of the card-payment error alert; it dismisses the dialog held in the adapter's
 * alertDialog field.
 */
package com.qualato.central.Adapter;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener {
    final DebitosPendentesAdapter adapter;

    DismissAlertListener(DebitosPendentesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.alertDialog.dismiss();
    }
}
