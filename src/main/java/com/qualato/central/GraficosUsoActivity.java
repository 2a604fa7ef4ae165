package com.qualato.central;

import android.os.Bundle;

/**
 * Menu code "6": the code defines only its opening, so it is a plain screen with its menu title.
 */
public class GraficosUsoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.graficosUso);
        mostrarSetaVoltar();
    }
}
