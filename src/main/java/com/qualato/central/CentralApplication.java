/*
 * Starts the Facebook SDK when the application process is created, before any screen runs.
 */
package com.qualato.central;

import android.app.Application;

import com.facebook.FacebookSdk;

public class CentralApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
    }
}
