/*
 * Offers typed reads and writes on three private preference files. Each call opens its file
 * through FacebookSdk's application context, so that context must be available before first use.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background. Later reads in the process therefore see the new value immediately.
 */
package com.qualato.central.Application;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

/**
 * Typed access to the app's preference files: UI = "USER_INFORMATION", DI = "USER_INFORMATION_DIGITAL",
 * MN = "MAIN_NOTIFICATION" (int "count", the unread notices). The context is looked up at each call.
 */
public class SharedPrefsCentral {

    private static final String UI = "USER_INFORMATION";
    private static final String DI = "USER_INFORMATION_DIGITAL";
    private static final String MN = "MAIN_NOTIFICATION";
    private static SharedPrefsCentral INSTANCE;

    private SharedPrefsCentral() {
    }

    public static synchronized SharedPrefsCentral getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SharedPrefsCentral();
        }
        return INSTANCE;
    }

    /**
     * Opened on every call rather than cached. MODE_PRIVATE keeps the file to this app.
     */
    private SharedPreferences prefs(String arquivo) {
        return FacebookSdk.getApplicationContext().getSharedPreferences(arquivo, Context.MODE_PRIVATE);
    }

    /**
     * The overload is chosen by the default's type: ("k", 0) reads an int and ("k", 0L) reads a
     * long. Reading a key stored under another type throws ClassCastException.
     */
    public String getValueUI(String key, String def) {
        return prefs(UI).getString(key, def);
    }

    public int getValueUI(String key, int def) {
        return prefs(UI).getInt(key, def);
    }

    public long getValueUI(String key, long def) {
        return prefs(UI).getLong(key, def);
    }

    // A null value removes the key.
    public void insertValueUI(String key, String value) {
        // apply does not report failure and does not block on the disk write.
        prefs(UI).edit().putString(key, value).apply();
    }

    public void insertValueUI(String key, int value) {
        prefs(UI).edit().putInt(key, value).apply();
    }

    public void insertValueUI(String key, long value) {
        prefs(UI).edit().putLong(key, value).apply();
    }

    /**
     * Only writes exist for the DI file here; its values are read elsewhere.
     */
    public void insertValueDI(String key, boolean value) {
        prefs(DI).edit().putBoolean(key, value).apply();
    }

    public void insertValueDI(String key, int value) {
        prefs(DI).edit().putInt(key, value).apply();
    }

    public void insertValueDI(String key, String value) {
        prefs(DI).edit().putString(key, value).apply();
    }

    public int getValueMN(String key, int def) {
        return prefs(MN).getInt(key, def);
    }

    public void insertValueMN(String key, int value) {
        prefs(MN).edit().putInt(key, value).apply();
    }

    /**
     * Removes every key in MAIN_NOTIFICATION, so "count" reads as the caller's default afterwards.
     */
    public void clearMN() {
        prefs(MN).edit().clear().apply();
    }
}
