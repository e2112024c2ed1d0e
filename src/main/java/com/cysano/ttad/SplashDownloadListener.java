/*
 * Relays app-download events for one splash ad to the bean's ExtendedAdListener.
 * SplashAdLoadListener creates it only for download-type splash ads. Each callback casts the
 * bean's AdListener to ExtendedAdListener and passes the file name, app name and bean; byte counts
 * appear only in the log. Through activeReported, an active download is forwarded at most once per
 * instance.
 */
package com.cysano.ttad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.cysano.adadapter.ExtendedAdListener;

class SplashDownloadListener implements TTAppDownloadListener {
    /**
     * Starts false and is set by the first onDownloadActive. Nothing in this class resets it, so
     * an active phase after a pause is not reported again.
     */
    boolean activeReported;
    final SplashAdLoadListener loadListener;

    /**
     * Each instance belongs to one splash load, so its once-only flag is per ad, unlike the
     * manager's mHasShowDownloadActive, which is shared.
     */
    SplashDownloadListener(SplashAdLoadListener listener) {
        this.loadListener = listener;
        this.activeReported = false;
    }

    /**
     * Idle is relayed as onDownloadIdle with no log line.
     */
    @Override
    public void onIdle() {
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadIdle(loadListener.bean);
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Calls after the first are neither logged nor forwarded, so later progress never reaches
        // the listener.
        if (!activeReported) {
            Log.i("adLogger", "toutiao splash download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
            activeReported = true;
            ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadActive(fileName, appName, loadListener.bean);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.i("adLogger", "toutiao splash download onDownloadPaused totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadPaused(fileName, appName, loadListener.bean);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e("adLogger", "toutiao splash download onDownloadFailed totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadFailed(fileName, appName, loadListener.bean);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // Unlike the progress callbacks, the finished event carries only the total byte count,
        // with no current count.
        Log.i("adLogger", "toutiao splash download onDownloadFinished totalBytes:" + totalBytes + ",fileName:" + fileName + ",appName:" + appName);
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadFinished(fileName, appName, loadListener.bean);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.i("adLogger", "toutiao splash download onDownloadFinished ,fileName:" + fileName + ",appName:" + appName);
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onInstalled(fileName, appName, loadListener.bean);
    }
}
