/* Stand-in for Pangle's splash ad (see TTAdSdk): shown once in the window, over after 3 seconds. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private final View view;

    TTSplashAd(Context context) {
        view = TTAdSdk.adView(context, -1);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    /**
     * A fixed 3, where the real SDK reports the loaded ad's own type.
     */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        // View.post runs once the view is in a window, as the real splash counts from its showing.
        view.post(() -> {
            listener.onAdShow(view, getInteractionType());
            // No skip button or tap handling exists, so onAdSkip and onAdClicked never come,
            // unlike the real splash.
            view.postDelayed(listener::onAdTimeOver, 3000);
        });
    }
}
