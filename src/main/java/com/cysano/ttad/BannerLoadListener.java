/*
 * Handles the result of the banner request that BannerLoadTask starts. An SDK error goes to both
 * onAdError and onRequestFailed. A null or empty list goes only to onRequestFailed. On success the
 * first ad is stored in the manager's shared mTTAd, bound through bindAdListener and rendered, and
 * the render outcome then reaches BannerInteractionListener.
 */
package com.cysano.ttad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cysano.adadapter.ExtendedAdListener;

import java.util.List;

class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    final BannerLoadTask task;

    BannerLoadListener(BannerLoadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("adLogger", "toutiao banner onError : " + code + ", " + message);
        task.bean.getAdListener().onAdError(code, message, task.bean);
        ((ExtendedAdListener)task.bean.getAdListener()).onRequestFailed(code, message, task.bean);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        Log.i("adLogger", "toutiao banner onNativeExpressAdLoad ads:" + ((list == null) ? "null" : list.size()));
        if (list == null || list.size() == 0) {
            ((ExtendedAdListener)task.bean.getAdListener()).onRequestFailed(0, "ad is null", task.bean);
            return;
        }

        // Only the first ad is kept, and it replaces any native ad in mTTAd because both paths
        // share that field.
        task.manager.mTTAd = list.get(0);
        // onAdLoad is reported before render(), so it means loaded, not shown.
        task.bean.getAdListener().onAdLoad(task.bean);

        task.manager.mTTAd.setSlideIntervalTime(1000);
        // Listeners are bound before render() so that the render callbacks reach
        // BannerInteractionListener.
        task.manager.bindAdListener(task.bean, task.manager.mTTAd);
        task.manager.mTTAd.render();
    }
}
