package com.cysano.adadapter;

import android.app.Application;

/**
 * Contract for one ad platform: initAdSdk takes the app credentials, showAd and showVideoAd take
 * an AdBean, and destroyAd releases ads.
 */
public interface AdSdk {

    /**
     * 初始化广告SDK
     *
     * @param application 传入上下文对象
     * @param appId       appId
     * @param appKey      appKey
     * @param development 是否是开发环境
     */
    void initAdSdk(Application application, String appId, String appKey, boolean development);

    /**
     * 展示广告
     *
     * @param adBean 广告实体类
     */
    void showAd(AdBean adBean);

    /**
     * 展示视频广告
     *
     * @param adBean 广告实体类
     */
    void showVideoAd(AdBean adBean);

    /**
     * 销毁广告
     */
    void destroyAd();

}
