package com.qualato.central.Util;

import android.app.Activity;

/**
 * Applies the provider's theme (R.string.temaISuper) before setContentView. This build has one
 * provider theme, "1": the application theme of the manifest.
 */
public class TemaAplicativo {

    public void escolhaTemaDois(Activity activity, String tema) {
        if ("1".equals(tema)) {
            activity.setTheme(activity.getApplicationInfo().theme);
        }
    }
}
