package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK: the real one needs the maker's app id before it starts, and the app only
 * asks it for the application context. Keeps that context for the callers.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
