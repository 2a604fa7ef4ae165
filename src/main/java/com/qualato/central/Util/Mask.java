package com.qualato.central.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Masks typed digits: each '#' of the mask takes a digit, other characters are written as they
 * are. The text is stripped to its digits and masked again on every change, setText included.
 */
public class Mask {

    interface Escolha {
        String mascara(String digitos);
    }

    public static TextWatcher insert(final String mask, final EditText editText) {
        return insert(editText, digitos -> mask);
    }

    static TextWatcher insert(final EditText editText, final Escolha escolha) {
        return new TextWatcher() {
            private boolean atualizando;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (atualizando) {
                    return;
                }
                String digitos = unmask(s.toString());
                String texto = aplicar(escolha.mascara(digitos), digitos);
                if (!texto.equals(s.toString())) {
                    atualizando = true;
                    editText.setText(texto);
                    editText.setSelection(editText.getText().length());
                    atualizando = false;
                }
            }
        };
    }

    public static String unmask(String texto) {
        return texto.replaceAll("[^0-9]", "");
    }

    // A literal is written only when a digit follows it; digits beyond the mask are dropped.
    static String aplicar(String mask, String digitos) {
        StringBuilder texto = new StringBuilder();
        int i = 0;
        for (char m : mask.toCharArray()) {
            if (i >= digitos.length()) {
                break;
            }
            if (m == '#') {
                texto.append(digitos.charAt(i++));
            } else {
                texto.append(m);
            }
        }
        return texto.toString();
    }
}
