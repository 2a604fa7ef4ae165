package com.qualato.central.Util;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Card security code: digits only, at most 4.
 */
public class CardMaskCVV {

    public static TextWatcher insert(EditText editText) {
        return Mask.insert("####", editText);
    }
}
