package com.qualato.central;

import android.os.Bundle;

import com.qualato.central.Application.AlertCentral;
import com.qualato.central.ViewHolders.CentralAvisos;

/**
 * The notices screen: CentralAvisos holds its views; the list arrives through AlertCentral.
 */
public class AvisosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CentralAvisos.getInstance().getView());
        setTitle(R.string.avisos);
        mostrarSetaVoltar();
        CentralAvisos.getInstance().initViews(this);
        AlertCentral.getInstance().requestNotifications(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder is static: it lets go of this screen's views and listener.
        CentralAvisos avisos = CentralAvisos.getInstance();
        avisos.listAvisos = null;
        avisos.adapt = null;
        avisos.swpAvisos = null;
    }
}
