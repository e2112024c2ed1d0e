package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/** Stand-in for the Weibo SDK's entry: the sign-in stand-in needs no app identity, so install keeps none. */
public class WbSdk {

    public static void install(Context context, AuthInfo info) {
    }
}
