/*
 * Static wrappers over TCAgent: the page calls and the single-argument event use the application
 * context, the other events the context passed in.
 */
package lib.stats.core;

import android.content.Context;
import android.os.Bundle;

import com.example.fengqilin.videoconversion.DemoApplication;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/** Page and event analytics of the app, handed on to TalkingData. */
public class AnalyticsTracker {

    public static void onPageStart(String page) {
        TCAgent.onPageStart(DemoApplication.getAppContext(), page);
    }

    public static void onPageEnd(String page) {
        TCAgent.onPageEnd(DemoApplication.getAppContext(), page);
    }

    public static void onEvent(String eventId) {
        TCAgent.onEvent(DemoApplication.getAppContext(), eventId);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        TCAgent.onEvent(context, eventId, label, params);
    }

    public static void onEvent(Context context, String eventId, String label, Bundle params) {
        // Each Bundle value becomes its String.valueOf text, so a null value is sent as "null" and
        // a null Bundle as an empty map.
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, String.valueOf(params.get(key)));
            }
        }
        TCAgent.onEvent(context, eventId, label, map);
    }
}
