/*
 * Static pass-throughs to AppLog for V3 events, A/B config lookups with a default, and the user's
 * unique id.
 */
package lib.track.core;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/** Events and remote A/B values of the app, handed on to AppLog. */
public class EventLogger {

    public static void logEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    public static String getConfig(String key, String defaultValue) {
        return AppLog.getAbConfig(key, defaultValue);
    }

    public static void setUserId(String userId) {
        AppLog.setUserUniqueID(userId);
    }
}
