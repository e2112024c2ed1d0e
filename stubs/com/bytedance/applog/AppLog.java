/*
 * Stand-in for ByteDance's AppLog SDK (not served by any registry): no network; events are written
 * to the log. An A/B value answers what this machine's operator set for its key, the system
 * property "ab.<key>" (read at each call), else the caller's default.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        log("init " + config.getAid() + " " + config.getChannel());
    }

    /**
     * The event is written to the log only after setEnableLog(true), while the SDK reports events
     * whatever its log switch is.
     */
    public static void onEventV3(String event, JSONObject params) {
        log("event " + event + " " + params);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getAbConfig(String key, T defaultValue) {
        String value = System.getProperty("ab." + key);
        return value == null ? defaultValue : (T) value;
    }

    public static void setUserUniqueID(String id) {
        log("user " + id);
    }

    static void log(String message) {
        if (enableLog) {
            Log.d(TAG, message);
        }
    }
}
