package com.cysano.ttad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.cysano.adadapter.ExtendedAdListener;

/**
 * Per-ad download relay for a splash ad. Its own flag, not the manager's shared one, limits the
 * active-download report to the first onDownloadActive.
 */
class SplashDownloadListener implements TTAppDownloadListener {
    /**
     * Never reset, so a download that pauses and resumes is not reported as active a second time.
     */
    boolean activeReported;
    final SplashAdLoadListener loadListener;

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
    public void onDownloadActive(long l, long l1, String s, String s1) {
        if (!activeReported) {
            Log.i("adLogger", "toutiao splash download onDownloadActive totalBytes:" + l + ", currBytes:" + l1 + ",fileName:" + s + ",appName:" + s1);
            activeReported = true;
            ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadActive(s, s1, loadListener.bean);
        }
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {
        Log.i("adLogger", "toutiao splash download onDownloadPaused totalBytes:" + l + ", currBytes:" + l1 + ",fileName:" + s + ",appName:" + s1);
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadPaused(s, s1, loadListener.bean);
    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
        Log.e("adLogger", "toutiao splash download onDownloadFailed totalBytes:" + l + ", currBytes:" + l1 + ",fileName:" + s + ",appName:" + s1);
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadFailed(s, s1, loadListener.bean);
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
        Log.i("adLogger", "toutiao splash download onDownloadFinished totalBytes:" + l + ",fileName:" + s + ",appName:" + s1);
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onDownloadFinished(s, s1, loadListener.bean);
    }

    @Override
    public void onInstalled(String s, String s1) {
        Log.i("adLogger", "toutiao splash download onDownloadFinished ,fileName:" + s + ",appName:" + s1);
        ((ExtendedAdListener) loadListener.bean.getAdListener()).onInstalled(s, s1, loadListener.bean);
    }
}
