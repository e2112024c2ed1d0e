/*
 * Receives video playback events for the native express ad stored in mTTAd, attached by
 * NativeExpressLoadListener. Only onVideoError reaches the bean's listener. Every other event is
 * only logged, and progress updates are dropped without a log line.
 */
package com.cysano.ttad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cysano.adadapter.ExtendedAdListener;

class NativeVideoAdListener implements TTNativeExpressAd.ExpressVideoAdListener {
    /**
     * The bean and its listener are read through the load listener's task each time an event
     * fires.
     */
    final NativeExpressLoadListener expressLoadListener;

    NativeVideoAdListener(NativeExpressLoadListener listener) {
        this.expressLoadListener = listener;
    }

    @Override
    public void onVideoLoad() {
        Log.i("adLogger", "toutiao native Interaction onVideoLoad");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // The log line carries neither SDK code; they appear only in the onShowFailed call below,
        // with the extra code turned into the message string.
        Log.i("adLogger", "toutiao native Interaction onVideoError");
        // onAdError always gets code 0, while the extended error carries both SDK codes. Example:
        // (3, 7) becomes onShowFailed(3, "7").
        expressLoadListener.task.bean.getAdListener().onAdError(0, "onVideoError", expressLoadListener.task.bean);
        ((ExtendedAdListener)expressLoadListener.task.bean.getAdListener()).onShowFailed(errorCode, extraCode + "", expressLoadListener.task.bean);
    }

    @Override
    public void onVideoAdStartPlay() {
        Log.i("adLogger", "toutiao native Interaction onVideoAdStartPlay");
    }

    @Override
    public void onVideoAdPaused() {
        Log.i("adLogger", "toutiao native Interaction onVideoAdPaused");
    }

    @Override
    public void onVideoAdContinuePlay() {
        Log.i("adLogger", "toutiao native Interaction onVideoAdContinuePlay");
    }

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoAdComplete() {
        Log.i("adLogger", "toutiao native Interaction onVideoAdComplete");
    }

    @Override public void onClickRetry() {
        Log.i("adLogger", "toutiao native Interaction onClickRetry");
    }

}
