/*
 * Documents button of the attachment sheet: it closes the sheet, then asks the activity, reached
 * through the creating listener, to pick a file with code 3.
 */
package com.qualato.central.Adapter;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

class DocumentosOnClickListener implements View.OnClickListener {
    final AnexarOnClickListener anexar;
    final BottomSheetDialog bottomDialog;

    DocumentosOnClickListener(AnexarOnClickListener anexar, BottomSheetDialog bottomDialog) {
        this.anexar = anexar;
        this.bottomDialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        bottomDialog.dismiss();
        anexar.adapter.activity.pickImage(3);
    }
}
