/*
 * Paints the positive and negative buttons of the given AlertDialog in colorAccent once the dialog
 * is shown, which is when getButton can return them. colorAccent must be a string Color.parseColor
 * accepts, such as "#RRGGBB", or parsing throws.
 */
package com.qualato.central.Adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

class ColorirBotoesOnShowListener implements DialogInterface.OnShowListener {
    final MainAdapter mainAdapter;
    final AlertDialog dialog;
    final String colorAccent;

    ColorirBotoesOnShowListener(MainAdapter mainAdapter, AlertDialog dialog, String colorAccent) {
        this.mainAdapter = mainAdapter;
        this.dialog = dialog;
        this.colorAccent = colorAccent;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(colorAccent));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(colorAccent));
    }
}
