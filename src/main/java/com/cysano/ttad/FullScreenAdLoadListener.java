/*
 * Receives the full-screen video load result for TtAdManager.toLoadFullScreenAd. The loaded ad is
 * stored in manager.mttFullVideoAd, where showVideoAd later shows and clears it. This listener
 * then passes itself to FullScreenInteractionListener, which reads its listener and bean fields
 * for every event.
 */
package com.cysano.ttad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.ExtendedAdListener;

class FullScreenAdLoadListener implements TTAdNative.FullScreenVideoAdListener {
    final ExtendedAdListener listener;
    final AdBean bean;
    final TtAdManager manager;

    FullScreenAdLoadListener(TtAdManager manager, ExtendedAdListener fullscreenListener, AdBean fullscreenBean) {
        this.manager = manager;
        this.listener = fullscreenListener;
        this.bean = fullscreenBean;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("adLogger", "toutiao fullscreen onError:" + code + "," + message);
        this.listener.onAdError(code, message, bean);
        this.listener.onRequestFailed(code, message, bean);
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.i("adLogger", "toutiao fullscreen onFullScreenVideoCached");
        // Caching is reported as onAdCached, matching the reward path.
        this.listener.onAdCached(bean);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        Log.i("adLogger", "toutiao fullscreen onFullScreenVideoAdLoad");
        // The field is assigned before the null check, so a null result also discards any
        // full-screen ad stored earlier.
        manager.mttFullVideoAd = ttFullScreenVideoAd;
        if (manager.mttFullVideoAd == null) {
            this.listener.onRequestFailed(0, "ad is null", bean);
            return;
        }
        // Success goes out as onAdLoad before the interaction listener is attached.
        this.listener.onAdLoad(bean);
        // The interaction listener is attached at load time, before showVideoAd calls
        // showFullScreenVideoAd, so show and close events are already relayed.
        manager.mttFullVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
    }
}
