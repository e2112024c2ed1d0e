/*
 * Forwards full-screen video playback events to the listener and bean held by the
 * FullScreenAdLoadListener that created it. Every event is therefore reported against the same
 * bean that started the load.
 */
package com.cysano.ttad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Relays full-screen video events: show to onAdShow, close to onAdClose, complete to
 * onVideoComplete, skip to onVideoClose. A bar click is only logged.
 */
class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Reading listener and bean through this reference means this class keeps no copy of its own.
     */
    final FullScreenAdLoadListener loadListener;

    FullScreenInteractionListener(FullScreenAdLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdShow() {
        Log.i("adLogger", "toutiao fullscreen onAdShow");
        loadListener.listener.onAdShow(loadListener.bean);
    }

    @Override
    public void onAdVideoBarClick() {
        // Nothing is forwarded here, so a bar click on a full-screen ad never reaches onAdClick.
        Log.i("adLogger", "toutiao fullscreen onAdVideoBarClick");
    }

    @Override
    public void onAdClose() {
        Log.i("adLogger", "toutiao fullscreen onAdClose");
        loadListener.listener.onAdClose(loadListener.bean);
    }

    @Override
    public void onVideoComplete() {
        Log.i("adLogger", "toutiao fullscreen onVideoComplete");
        loadListener.listener.onVideoComplete(loadListener.bean);
    }

    @Override
    public void onSkippedVideo() {
        Log.i("adLogger", "toutiao fullscreen onSkippedVideo");
        loadListener.listener.onVideoClose(loadListener.bean);
    }

}
