/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves. No network: every load
 * succeeds on the main thread, a shown ad is a plain view marked AD (see adView), videos play
 * through at once (see TTRewardVideoAd, TTFullScreenVideoAd).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        // Only logs the app id and ignores the rest of the config, where the real SDK sets itself
        // up from it.
        Log.i("TTAdSdk", "init appId " + config.appId);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** The plain view of a shown ad: the word AD on a coloured ground, heightDp tall (-1: fill). */
    static View adView(Context context, int heightDp) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3367D6);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, heightDp < 0 ? -1 : (int) (heightDp * density)));
        return view;
    }
}
