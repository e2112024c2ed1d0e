/*
 * Shows the ad tip in a plain AlertDialog with one OK button.
 */
package com.cysano.adadapter.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.xinmang.videoconvert.R;

/**
 * The tip of an ad page: how to take part. Shown once by itself when the page has loaded (not
 * cancelable: it is closed by its button), and again whenever the page's action is tapped.
 */
public class AdDialog {

    public static void show(Activity activity, boolean cancelable) {
        // Returns early, so no dialog is attached to a window that is going away.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.home_ad_tip)
                .setPositiveButton(R.string.home_ok, null)
                .setCancelable(cancelable)
                .show();
    }
}
