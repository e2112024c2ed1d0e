/*
 * Screen navigation and a connectivity check for the ad pages.
 */
package com.cysano.adadapter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Starts the target screen (none when the target is null) and, with finishSelf, closes the
     * current one. A target already open in the task (the screen a hot start's splash covers) is
     * brought back as it was rather than opened a second time.
     */
    public static void jumpToActivity(Activity activity, Class target, boolean finishSelf) {
        if (target != null) {
            // CLEAR_TOP removes the screens above an open target, and SINGLE_TOP hands it the
            // intent through onNewIntent instead of recreating it.
            activity.startActivity(new Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        if (finishSelf) {
            // Finishes after starting the target; with a null target, only this finish happens.
            activity.finish();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
