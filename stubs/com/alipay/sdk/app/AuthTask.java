package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Alipay SDK's sign-in: grants a local identity (a user id kept on this device)
 * and answers "9000"/"200" at once with it: no Alipay app, no network. It pays nothing.
 */
public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * authInfo and showLoading go unused, while the SDK's authV2 passes authInfo to Alipay and
     * blocks until the user approves.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        SharedPreferences sp = activity.getSharedPreferences("alipay_stand_in", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = "2088" + String.format("%012d", (long) (new Random().nextDouble() * 1e12));
            sp.edit().putString("user_id", userId).apply();
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code="
                + UUID.randomUUID().toString().replace("-", "") + "&user_id=" + userId
                + "&alipay_open_id=" + Integer.toHexString(userId.hashCode()) + userId.substring(4));
        result.put("memo", "");
        return result;
    }
}
