package com.qualato.central.Util;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Card number in groups of four, up to 16 digits (19 characters).
 */
public class CardMaskUtil {

    public static TextWatcher insert(EditText editText) {
        return Mask.insert("#### #### #### ####", editText);
    }

    public static String unmask(String texto) {
        return Mask.unmask(texto);
    }
}
