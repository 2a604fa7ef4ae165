/*
 * Runs the app from start to the home screen after logging in, then prints the screen's class, its
 * title and each visible menu label. It then draws the whole window into a bitmap and saves it as
 * a PNG under target. The helper entrar and the servidor field come from Cenario. NATIVE graphics
 * mode is set so that drawing the decor view produces real pixels.
 */
package com.qualato.central;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (README): the stand-in server, SplashActivity, login as maria, then the home screen
 * printed and drawn to target/inicio.png. Run with: mvn -B -q test -Dtest=Inicio
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio extends Cenario {

    @Test
    public void iniciar() throws Exception {
        System.out.println("Servidor substituto em " + servidor.getHostBase());
        Activity home = entrar("maria", "1234");

        System.out.println("Tela: " + home.getClass().getSimpleName() + " - " + home.getTitle());
        // The grid's adapter holds every menu entry, including hidden ones, so the loop checks
        // each item's visibility.
        ListAdapter menus = ((GridView) home.findViewById(R.id.gridMain)).getAdapter();
        for (int i = 0; i < menus.getCount(); i++) {
            // Each item is built fresh with no recycled view and no parent, so its visibility and
            // text reflect only the adapter's own binding.
            View item = menus.getView(i, null, null);
            // Entries the adapter marks GONE or INVISIBLE are left out of the printed list.
            if (item.getVisibility() == View.VISIBLE) {
                System.out.println("  - " + ((TextView) item.findViewById(R.id.txtItemMenu)).getText());
            }
        }

        View tela = home.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, so the activity must already be laid
        // out; with a width or height of zero, createBitmap throws.
        Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(imagem));
        // The relative path depends on the working directory holding a target folder;
        // FileOutputStream throws if the folder does not exist.
        try (FileOutputStream saida = new FileOutputStream("target/inicio.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Captura da tela: target/inicio.png");
    }
}
