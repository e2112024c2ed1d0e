/*
 * Adds callbacks beyond AdListener for show and request failures, app download stages, install
 * completion and dislike choices; an implementer must provide every method of both interfaces,
 * each receiving an AdBean.
 */
package com.cysano.adadapter;

/**
 * 扩展的广告回调
 */
public interface ExtendedAdListener extends AdListener {


    void onShowFailed(int code, String message, AdBean bean);


    void onDownloadActive(String fileName, String appName, AdBean bean);


    void onDislikeSelected(int position, String value, AdBean bean);

    void onInstalled(String fileName, String appName, AdBean bean);


    void onRequestFailed(int code, String message, AdBean bean);

    void onDownloadFinished(String fileName, String appName, AdBean bean);

    void onDownloadFailed(String fileName, String appName, AdBean bean);

    void onDislikeCancelled(AdBean bean);

    void onDownloadPaused(String fileName, String appName, AdBean bean);

    void onDownloadIdle(AdBean bean);


}
