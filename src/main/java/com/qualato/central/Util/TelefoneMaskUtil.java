/*
 * Attaches a phone mask that is chosen again from the digit count on every edit.
 */
package com.qualato.central.Util;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Brazilian phone mask: 8 digits "####-####", 10 "(##) ####-####", 11 "(##) #####-####".
 */
public class TelefoneMaskUtil {

    public static TextWatcher insert(EditText editText) {
        // Nine digits already switch to the area-code form: "123456789" shows "(12) 3456-789".
        return Mask.insert(editText, digitos -> digitos.length() <= 8 ? "####-####"
                : digitos.length() <= 10 ? "(##) ####-####" : "(##) #####-####");
    }
}
