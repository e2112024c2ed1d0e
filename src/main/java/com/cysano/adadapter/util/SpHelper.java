/*
 * Lazily created singleton that reads and writes boolean flags through PrefsHelper, using the
 * application context.
 */
package com.cysano.adadapter.util;

import android.content.Context;

import app.adconfig.PrefsHelper;

/** Flags of the ad pages, kept in the app's store ("share_data", through PrefsHelper). */
public class SpHelper {
    private static SpHelper instance;
    private final Context context;

    private SpHelper(Context context) {
        // Keeps the application context, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads cannot both create it; the first caller's context is used, and
     * later ones are ignored.
     */
    public static synchronized SpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SpHelper(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) PrefsHelper.getPreference(context, key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        PrefsHelper.putPreference(context, key, value);
    }
}
