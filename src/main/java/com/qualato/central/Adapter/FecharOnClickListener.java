/*
 * Close icon of the attachment sheet; it only dismisses the sheet, and the listener reference it
 * holds is not used.
 */
package com.qualato.central.Adapter;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

class FecharOnClickListener implements View.OnClickListener {
    final AnexarOnClickListener anexar;
    final BottomSheetDialog bottomDialog;

    FecharOnClickListener(AnexarOnClickListener anexar, BottomSheetDialog bottomDialog) {
        this.anexar = anexar;
        this.bottomDialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        bottomDialog.dismiss();
    }
}
