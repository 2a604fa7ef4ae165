/*
 * Subclass of the compat text view whose error override only forwards to the parent, adding no
 * behaviour.
 */
package com.qualato.central.View;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
    }
}
