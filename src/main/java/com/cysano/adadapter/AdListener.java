package com.cysano.adadapter;

import java.io.Serializable;

/**
 * Callbacks from an AdSdk, each carrying the AdBean it concerns. It extends Serializable so it can
 * stay a field of a serialized AdBean.
 */
public interface AdListener extends Serializable {

    /**
     * 广告请求超时时回调
     *
     * @param bean 对应的广告
     */
    void onAdTimeout(AdBean bean);

    /**
     * 广告视频缓存完成时回调
     *  @param bean 对应的广告
     */
    void onAdCached(AdBean bean);

    /**
     * 关闭广告时回调
     * @param bean 对应的广告
     */
    void onAdClose(AdBean bean);

    /**
     * 当广告被点击时回调
     * @param bean 对应的广告
     */
    void onAdClick(AdBean bean);

    /**
     * 激励视频奖励回调
     * @param bean 对应的广告
     */
    void onAdReward(AdBean bean);

    /**
     * 广告出错时回调
     * @param bean 对应的广告
     */
    void onAdError(int code, String message, AdBean bean);

    /**
     * 视频播放完成事件回调
     * @param bean 对应的广告
     */
    void onVideoComplete(AdBean bean);

    /**
     * 广告展示时回调
     * @param bean 对应的广告
     */
    void onAdShow(AdBean bean);

    /**
     * 视频播放关闭事件回调
     * @param bean 对应的广告
     */
    void onVideoClose(AdBean bean);

    /**
     * 广告加载完成时回调
     * @param bean 对应的广告
     */
    void onAdLoad(AdBean bean);

}
