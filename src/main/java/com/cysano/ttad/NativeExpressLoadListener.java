/*
 * Handles the native express load result. On success it logs each ad's type codes, keeps the first
 * ad in the manager's shared mTTAd and reports onAdLoad then onAdCached. It then attaches
 * NativeVideoAdListener and calls bindNativeAdListener. Rendering is not started here: showVideoAd
 * calls render() later, and the render callback bound by bindNativeAdListener puts the view into
 * the container.
 */
package com.cysano.ttad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cysano.adadapter.ExtendedAdListener;

import java.util.List;

class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    final NativeAdLoadTask task;

    NativeExpressLoadListener(NativeAdLoadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("adLogger", "toutiao native load onError code:" + code + ",msg:" + message);
        task.bean.getAdListener().onAdError(code, message, task.bean);
        ((ExtendedAdListener)task.bean.getAdListener()).onRequestFailed(code, message, task.bean);
        // On error the container is also emptied, so an ad shown earlier in it is removed.
        task.container.removeAllViews();

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        Log.i("adLogger", "toutiao native load onNativeExpressAdLoad ads:" + ((list == null) ? "null" : list.size()));
        // A null or empty list reports only onRequestFailed, while onError also calls onAdError.
        if (list == null || list.size() == 0) {
            ((ExtendedAdListener)task.bean.getAdListener()).onRequestFailed(0, "ad is null", task.bean);
            return;
        }

        // logNativeInfo runs for every returned ad, though the request asks for one and only the
        // first is kept.
        for (TTNativeExpressAd ad : list) {
            task.manager.logNativeInfo(ad.getInteractionType(), ad.getImageMode());
        }

        task.manager.mTTAd = list.get(0);
        if (task.manager.mTTAd == null) {
            Log.e("adLogger", "toutiao native mTTAd is null");
            task.bean.getAdListener().onAdError(0, "mTTAd is null", task.bean);
            ((ExtendedAdListener)task.bean.getAdListener()).onRequestFailed(0, "mTTAd is null", task.bean);
            return;
        }

        // A successful load is reported as both loaded and cached, in that order.
        task.bean.getAdListener().onAdLoad(task.bean);
        task.bean.getAdListener().onAdCached(task.bean);

        //设置视频播放相关的监听
        if (task.manager.mTTAd != null) {
            task.manager.mTTAd.setCanInterruptVideoPlay(true);
            task.manager.mTTAd.setVideoAdListener(new NativeVideoAdListener(this));
            task.manager.bindNativeAdListener(task.bean);
        } else {
            ((ExtendedAdListener)task.bean.getAdListener()).onRequestFailed(0, "mTTAd is null", task.bean);
        }

    }
}
