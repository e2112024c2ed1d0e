/*
 * Builds the native express ad request from the container's measured size and starts it. It runs
 * from container.post in TtAdManager.toLoadNativeAd. The result goes to NativeExpressLoadListener,
 * which reads this task's manager, container and bean.
 */
package com.cysano.ttad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.cysano.adadapter.AdBean;

class NativeAdLoadTask implements Runnable {
    final String codeId;
    final ViewGroup container;
    final Activity activity;
    final TtAdManager manager;
    final AdBean bean;

    NativeAdLoadTask(TtAdManager manager, Activity activity, ViewGroup container, String codeId, AdBean bean) {
        this.manager= manager;
        this.activity = activity;
        this.container = container;
        this.codeId = codeId;
        this.bean = bean;
    }

    @Override
    public void run() {
        Log.d("adLogger", "toutiao native size width:" + manager.pxTodp(activity, container.getWidth()) + ",height:" + manager.pxTodp(activity, container.getHeight()));

        // Fallback size used when the container has not been measured and converts to 0 dp.
        int width = 300;
        int height = 500;
        // Each dimension is replaced only when its dp value is positive. For example, a width of 0
        // px keeps 300, while 720 px at density 2.0 gives 720 / 2 + 0.5 = 360.5, so 360.
        if (manager.pxTodp(activity, container.getWidth()) > 0) {
            width = manager.pxTodp(activity, container.getWidth());
        }

        if (manager.pxTodp(activity, container.getHeight()) > 0) {
            height = manager.pxTodp(activity, container.getHeight());
        }

        // Only the width constrains the express view, since its height argument is 0. The image
        // size gets both the width and the height chosen above.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0.0F) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(width, height)
                .build();

        manager.mTTAdNative.loadNativeExpressAd(adSlot, new NativeExpressLoadListener(this));
    }

}
