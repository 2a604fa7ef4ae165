/*
 * Lets the user attach a file to a payment notice from a bottom sheet. A click first checks camera
 * and storage permissions through the adapter. If either is missing, it requests both from the
 * activity with request code 1. Otherwise it opens a sheet with camera, gallery, documents and
 * close buttons. The camera button is handled inline, and the other three use their own listener
 * classes, which all dismiss the sheet first.
 */
package com.qualato.central.Adapter;

import android.Manifest;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualato.central.R;

class AnexarOnClickListener implements View.OnClickListener {
    final DebitosPendentesAdapter adapter;
    final LayoutInflater inflater;

    AnexarOnClickListener(DebitosPendentesAdapter adapter, LayoutInflater inflater) {
        this.adapter = adapter;
        this.inflater = inflater;
    }

    /**
     * The annotation marks the API level, but permissaoCamera checks Build.VERSION itself before
     * it calls checkSelfPermission, so no runtime check is needed here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {

        // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted for the sheet to open; below API
        // 23 permissaoCamera always returns true.
        if (adapter.permissaoCamera()) {

            final BottomSheetDialog bottomDialog = new BottomSheetDialog(adapter.activity);
            // The sheet content is inflated with no parent and attached through setContentView
            // below.
            View dialog = inflater.inflate(R.layout.dialog_pick_image_anex, null, false);

            LinearLayout cameraButton = dialog.findViewById(R.id.btnCamera);

            // Dismisses the sheet before starting the camera pick with code 2, the same pattern
            // the gallery (1) and documents (3) listeners follow.
            cameraButton.setOnClickListener(view -> {

                bottomDialog.dismiss();
                adapter.activity.pickImage(2);

            });

            LinearLayout galeriaButton = dialog.findViewById(R.id.btnGaleria);

            galeriaButton.setOnClickListener(new GaleriaOnClickListener(this, bottomDialog));

            LinearLayout documentosButton = dialog.findViewById(R.id.btnDocumentos);

            documentosButton.setOnClickListener(new DocumentosOnClickListener(this, bottomDialog));

            ImageView btnClose = dialog.findViewById(R.id.btnClose);

            btnClose.setOnClickListener(new FecharOnClickListener(this, bottomDialog));

            bottomDialog.setContentView(dialog);

            bottomDialog.show();

        } else {
            // Asks for both permissions at once, so the user has to tap the attach button again
            // after granting them.
            ActivityCompat.requestPermissions(adapter.activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }
}
