package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ open SDK's Tencent, under the shrunk names the app calls (a = createInstance,
 * setAccessToken, setOpenId and login; b = getOpenId; c = getQQToken; d = isSessionValid). Login
 * grants a local identity kept on this device and answers the listener at once: no QQ app, no
 * network, no onActivityResult.
 */
public class Tencent {
    private final QQToken token = new QQToken();

    private Tencent() {
    }

    public static Tencent a(String appId, Context context) {
        return new Tencent();
    }

    public void a(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void a(String openId) {
        token.setOpenId(openId);
    }

    public String b() {
        return token.getOpenId();
    }

    public QQToken c() {
        return token;
    }

    public boolean d() {
        return token.isSessionValid();
    }

    public int a(Activity activity, String scope, IUiListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openId).apply();
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("expires_in", "7776000");
            answer.put("openid", openId);
        } catch (JSONException e) {
            listener.a(new UiError());
            return -1;
        }
        listener.a(answer);
        return 0;
    }
}
