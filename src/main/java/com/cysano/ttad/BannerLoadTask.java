/*
 * Builds the banner AdSlot and starts the load. TtAdManager posts this task through
 * container.post, so run() reads the container's width on the UI thread when it executes, not when
 * the load was requested.
 */
package com.cysano.ttad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.cysano.adadapter.AdBean;

class BannerLoadTask implements Runnable {
    final Activity activity;
    final ViewGroup container;
    final TtAdManager manager;
    final AdBean bean;

    BannerLoadTask(TtAdManager manager, AdBean bean, Activity activity, ViewGroup container) {
        this.manager = manager;
        this.bean = bean;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void run() {
        // The express width is the container width in dp and the height is fixed at 60. For
        // example, a 1080 px container at density 3.0 gives 1080 / 3 + 0.5 = 360.5, which
        // truncates to 360.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.getBannerId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(manager.pxTodp(activity, container.getWidth()), 60)
                .setOrientation(2)
                .setImageAcceptedSize(600, 320)
                .build();

        manager.mTTAdNative.loadBannerExpressAd(adSlot, new BannerLoadListener(this));
    }

}
