/*
 * Forwards splash display events to the AdListener of the bean held by the SplashAdLoadListener
 * that attached it. By then the splash view is already in the container. Only base AdListener
 * methods are called here, so no cast to ExtendedAdListener is needed.
 */
package com.cysano.ttad;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Relays splash events with this mapping: click to onAdClick, show to onAdShow, skip to
 * onVideoClose, end of display time to onVideoComplete.
 */
class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    /**
     * Through this reference every event is reported against the bean that was loaded.
     */
    final SplashAdLoadListener loadListener;

    SplashInteractionListener(SplashAdLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.i("adLogger", "toutiao splash Interaction onAdClicked type:" + type);
        loadListener.bean.getAdListener().onAdClick(loadListener.bean);
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.i("adLogger", "toutiao splash Interaction onAdShow type:" + type);
        loadListener.bean.getAdListener().onAdShow(loadListener.bean);
    }

    @Override
    public void onAdSkip() {
        Log.i("adLogger", "toutiao splash Interaction onAdSkip ");
        loadListener.bean.getAdListener().onVideoClose(loadListener.bean);
    }

    @Override
    public void onAdTimeOver() {
        Log.i("adLogger", "toutiao splash Interaction onAdTimeOver");
        loadListener.bean.getAdListener().onVideoComplete(loadListener.bean);
    }
}
