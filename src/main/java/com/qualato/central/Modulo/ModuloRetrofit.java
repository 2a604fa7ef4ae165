package com.qualato.central.Modulo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the web service at hostBase (host_base, ending in "/").
 */
public class ModuloRetrofit {

    public static <T> T getService(Class<T> service, String hostBase) {
        return new Retrofit.Builder()
                .baseUrl(hostBase)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
