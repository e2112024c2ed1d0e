/*
 * Receives render and click callbacks for one banner express ad; TtAdManager.bindAdListener
 * creates it with the bean's listener and container. After a successful render it swaps the
 * container's children for the ad view plus a transparent overlay, and wires the overlay to
 * BannerClickListener.
 */
package com.cysano.ttad;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.ExtendedAdListener;

/**
 * Puts a rendered banner into the container and relays events: click to onAdClick, render success
 * to onAdShow, render failure to both error callbacks.
 */
class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final AdBean bean;
    final AdListener listener;
    final ViewGroup container;

    BannerInteractionListener(TtAdManager manager, AdListener adListener, AdBean adBean, ViewGroup viewGroup) {
        listener = adListener;
        bean= adBean;
        container = viewGroup;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.i("adLogger", "toutiao banner Interaction onAdClicked type: " + type);
        listener.onAdClick(bean);
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.i("adLogger", "toutiao banner Interaction onAdShow type: " + type);
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        Log.e("adLogger", "toutiao banner Interaction onRenderFail code: " + code + ",msg:" + message);
        listener.onAdError(code, message, bean);
        ((ExtendedAdListener)bean.getAdListener()).onShowFailed(code, message, bean);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.i("adLogger", "toutiao banner Interaction onRenderSuccess width: " + width + ",height:" + height);
        // Clearing first stops a second render from stacking another banner, and VISIBLE undoes
        // the GONE that BannerClickListener sets on close.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        RelativeLayout clickView = new RelativeLayout(bean.getContext());
        clickView.setBackgroundColor(Color.TRANSPARENT);
        // The overlay is 80 by 40 raw pixels, not dp. The alignment rules take effect only when
        // the container is a RelativeLayout. Because it is added after the ad view, it draws above
        // the ad and catches taps in that corner.
        RelativeLayout.LayoutParams lytParams = new RelativeLayout.LayoutParams(80, 40);
        lytParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lytParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(view);
        container.addView(clickView, lytParams);

        listener.onAdShow(bean);
        // Tapping the overlay runs BannerClickListener, which reads this listener's container.
        clickView.setOnClickListener(new BannerClickListener(this));
    }
}
