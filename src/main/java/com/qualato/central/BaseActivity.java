package com.qualato.central;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the logged-in screens: session check, keyboard helper and the Up arrow.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The session is over (or nobody logged in): opens the login screen.
     */
    public void verificaSessao() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when no session end is stored or it has passed.
     */
    boolean sessaoExpirada() {
        return System.currentTimeMillis() >= getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getLong("final_sessao", 0);
    }

    /**
     * Shows the Up arrow; onSupportNavigateUp closes the screen.
     */
    void mostrarSetaVoltar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
