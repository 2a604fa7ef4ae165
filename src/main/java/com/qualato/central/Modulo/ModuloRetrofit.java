package com.qualato.central.Modulo;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the web service at hostBase (host_base, ending in "/").
 * Replies are delivered on the main thread, where the screens toast and open activities.
 */
public class ModuloRetrofit {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> T getService(Class<T> service, String hostBase) {
        return new Retrofit.Builder()
                .baseUrl(hostBase)
                .callbackExecutor(MAIN::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
