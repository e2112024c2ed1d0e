/* Stand-in for AppLog's auto-track hook (see AppLog): a click is written to the log as an event. */
package com.bytedance.applog.tracker;

import android.view.View;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public class Tracker {

    public static void onClick(View view) {
        if (view != null) {
            AppLog.onEventV3("click", new JSONObject(java.util.Collections.singletonMap("view", view.getClass().getSimpleName())));
        }
    }
}
