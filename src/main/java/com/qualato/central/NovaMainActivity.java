package com.qualato.central;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.qualato.central.Fragment.MinhaContaFragment;

/**
 * Home screen with the new menus (ws_version >= 35000000). Same grid, notices and fingerprint
 * offer as MainActivity (FingerprintSalvarHandler gets the dialog views on this path), plus the
 * "Minha conta" item that shows MinhaContaFragment over the menu; back returns to the menu.
 */
public class NovaMainActivity extends MainActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_nova_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuMinhaConta) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                mostrarMinhaConta(true);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameMinhaConta, new MinhaContaFragment())
                        .addToBackStack(null)
                        .commit();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Pops the fragment when it is shown, otherwise closes the screen.
        super.onBackPressed();
        mostrarMinhaConta(false);
    }

    private void mostrarMinhaConta(boolean mostrar) {
        findViewById(R.id.gridMain).setVisibility(mostrar ? View.GONE : View.VISIBLE);
        findViewById(R.id.frameMinhaConta).setVisibility(mostrar ? View.VISIBLE : View.GONE);
    }
}
