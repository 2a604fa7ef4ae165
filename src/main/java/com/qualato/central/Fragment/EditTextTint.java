package com.qualato.central.Fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Tints an EditText's text cursor (and, from API 29, its selection handles) with one color.
 */
public class EditTextTint {

    public static void applyColor(EditText editText, int color) throws EditTextTintError {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                editText.setTextCursorDrawable(tingir(editText.getTextCursorDrawable(), color));
                editText.setTextSelectHandle(tingir(editText.getTextSelectHandle(), color));
                editText.setTextSelectHandleLeft(tingir(editText.getTextSelectHandleLeft(), color));
                editText.setTextSelectHandleRight(tingir(editText.getTextSelectHandleRight(), color));
            } else {
                // Before API 29 the cursor is only reachable through the TextView's private fields.
                Field res = TextView.class.getDeclaredField("mCursorDrawableRes");
                res.setAccessible(true);
                Drawable cursor = tingir(ContextCompat.getDrawable(editText.getContext(), res.getInt(editText)), color);
                Field campoEditor = TextView.class.getDeclaredField("mEditor");
                campoEditor.setAccessible(true);
                Object editor = campoEditor.get(editText);
                Field drawables = editor.getClass().getDeclaredField("mCursorDrawable");
                drawables.setAccessible(true);
                drawables.set(editor, new Drawable[]{cursor, cursor});
            }
        } catch (Exception e) {
            throw new EditTextTintError("Não foi possível colorir o campo", e);
        }
    }

    private static Drawable tingir(Drawable drawable, int color) {
        Drawable tingido = drawable.mutate();
        tingido.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tingido;
    }

    public static class EditTextTintError extends Exception {
        public EditTextTintError(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
