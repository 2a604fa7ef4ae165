/*
 * Shows an animated logo for about four seconds, then opens one of two home screens and closes
 * itself. onCreate starts the animations and schedules a SplashTimer message; when it is handled,
 * the timer clears itself and calls startHomePageActivity, which chooses MainActivity or
 * NovaMainActivity from the stored "ws_version" checked by ValidaVersaoWS against a fixed
 * threshold. The back key is ignored while the splash is showing.
 */
package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.qualato.central.Util.ValidaVersaoWS;

public class SplashActivity extends AppCompatActivity {

    private boolean exitAds = false;
    /**
     * The timer is static and is cleared to null once it fires. onDestroy cancels it, so a
     * recreated splash (after a rotation) runs only its own.
     */
    private static SplashTimer timer;
    /**
     * Guards startHomePageActivity so each splash instance launches a home screen at most once.
     */
    private boolean activityStarted;
    private String tema;

    private boolean mWasGetContentIntent;
    /**
     * Delay in milliseconds before the timer message is handled.
     */
    private static final int TIMER_INTERVAL = 4000;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        tema = getResources().getString(R.string.temaISuper);

        // getAction() must not be null here; an intent without an action throws
        // NullPointerException.
        mWasGetContentIntent = this.getIntent().getAction().equals(Intent.ACTION_GET_CONTENT);
        setContentView(R.layout.activity_splash);


        //**Carregar animação na imagem
        StartAnimations();

        // The Handler is created on the main thread, so its message and the Runnable it posts run
        // there; handleMessage does not inspect the message code 1.
        timer = new SplashTimer();
        timer.sendEmptyMessageDelayed(1, TIMER_INTERVAL);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages (null token) cancels a pending launch when this
        // splash is destroyed before the delay ends.
        if (timer != null) {
            timer.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        Window window = getWindow();
        // Requests a 32-bit RGBA surface format once the window is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    private void startHomePageActivity() {
        if (activityStarted)
            return;

        activityStarted = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                String wsVersion = pref.getString("ws_version",null);
                ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(wsVersion);

                if (validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000") == false) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, NovaMainActivity.class));
                }

                // finish() after either launch removes the splash from the back stack.
                finish();
            }
        });
    }

    final class SplashTimer extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Posting again defers the launch to a later turn of the main loop; timer is cleared
            // first, so onDestroy then has nothing to cancel.
            post(new Runnable() {
                @Override
                public void run() {
                    timer = null;
                    startHomePageActivity();
                }
            });
        }
    }

    /**
     * Inicialização da animação da tela
     */
    private void StartAnimations() {
        /*animação do layout*/
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset and clearAnimation make both animations restart from their beginning.
        anim.reset();
        LinearLayout l = findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        Animation animNameApp = AnimationUtils.loadAnimation(this,R.anim.fadein);
        animNameApp.reset();
        //**Carregar imagem
        ImageView fadeInImage = findViewById(R.id.logo);
        // Glide loads the logo asynchronously from the location in the logoISuper string resource,
        // while the fade-in starts right away.
        Glide.with(this).load(this.getString(R.string.logoISuper)).into(fadeInImage);
        fadeInImage.setVisibility(View.VISIBLE);
        fadeInImage.clearAnimation();
        fadeInImage.startAnimation(animNameApp);

    }


    /**
     * Bloqueia o botão voltar durante a splash.
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning before super.onKeyDown skips the activity's default back handling, so pressing
        // back does nothing during the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}
