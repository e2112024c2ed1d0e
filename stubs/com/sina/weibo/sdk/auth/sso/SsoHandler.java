package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's sign-in: grants a local identity (a uid kept on this device) with
 * a fresh 30-day token and answers the listener at once: no Weibo app, no network, no
 * onActivityResult.
 */
public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
            sp.edit().putString("uid", uid).apply();
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        listener.onSuccess(new Oauth2AccessToken(uid, token, System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
    }
}
