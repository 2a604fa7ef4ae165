package com.qualato.central;

import android.os.Bundle;

/**
 * Menu code "3": the code defines only its opening, so it is a plain screen with its menu title.
 */
public class HistoricoPagamentosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.historicoPagamento);
        mostrarSetaVoltar();
    }
}
