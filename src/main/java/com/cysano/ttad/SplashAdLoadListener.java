/*
 * Receives the splash ad load result for TtAdManager.toLoadSplashAd. Every outcome (error,
 * timeout, null ad or success) sets manager.mHasLoaded to true. On success the splash view
 * replaces the contents of the bean's container, onAdLoad is reported and
 * SplashInteractionListener is attached. A download listener is added only for one interaction
 * type.
 */
package com.cysano.ttad;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.ExtendedAdListener;

class SplashAdLoadListener implements TTAdNative.SplashAdListener {
    final AdBean bean;
    final TtAdManager manager;

    SplashAdLoadListener(TtAdManager manager, AdBean bean) {
        this.manager = manager;
        this.bean = bean;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("adLogger", "toutiao splash load onError : " + code + ", " + message);
        bean.getAdListener().onAdError(code, message, bean);
        ((ExtendedAdListener)bean.getAdListener()).onRequestFailed(code, message, bean);
        // Here the flag is set after both callbacks, while onTimeout and onSplashAdLoad set it
        // before theirs.
        manager.mHasLoaded = true;
    }

    @Override
    public void onTimeout() {
        Log.e("adLogger", "toutiao splash load onTimeout");
        manager.mHasLoaded = true;
        // A timeout goes to onAdTimeout, not onAdError, plus onRequestFailed with "timeout".
        bean.getAdListener().onAdTimeout(bean);
        ((ExtendedAdListener)bean.getAdListener()).onRequestFailed(0, "timeout", bean);

    }


    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        Log.i("adLogger", "toutiao splash load onSplashAdLoad");
        manager.mHasLoaded = true;
        if (ttSplashAd == null) {
            Log.e("adLogger", "toutiao splash load onSplashAdLoad ad is null");
            // A null ad is reported with an empty message; the detail goes only to onRequestFailed.
            bean.getAdListener().onAdError(0, "", bean);
            ((ExtendedAdListener)bean.getAdListener()).onRequestFailed(0, "onSplashAdLoad ad is null", bean);
            return;
        }
        View view = ttSplashAd.getSplashView();
        // The bean's view group is used without a null check, so the bean must carry a container
        // for a splash load.
        bean.getViewGroup().removeAllViews();
        bean.getViewGroup().addView(view);
        Log.i("adLogger", "toutiao splash load onLoaded");
        // Success is reported after the splash view is already in the container.
        bean.getAdListener().onAdLoad(bean);
        ttSplashAd.setSplashInteractionListener(new SplashInteractionListener(this));
        // Only interaction type 4, which logNativeInfo labels INTERACTION_TYPE_DOWNLOAD, gets a
        // SplashDownloadListener. Splash ads of other types report no download events.
        if (ttSplashAd.getInteractionType() == 4) {
            ttSplashAd.setDownloadListener(new SplashDownloadListener(this));
        }
    }
}
