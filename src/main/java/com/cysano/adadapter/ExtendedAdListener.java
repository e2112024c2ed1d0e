package com.cysano.adadapter;

/**
 * 扩展的广告回调
 */
public interface ExtendedAdListener extends AdListener {


    /**
     * Implementers must supply all ten methods below as well as every AdListener method, since
     * none has a default body.
     */
    void onExtendedError(int code, String message, AdBean bean);


    void onExtendedStatus(String type, String message, AdBean bean);


    void onExtendedFailure(int code, String message, AdBean bean);

    void onExtendedLoad(String type, String message, AdBean bean);


    void onExtendedCode(int code, String message, AdBean bean);

    void onExtendedShow(String code, String message, AdBean bean);

    void onExtendedEvent(String type, String message, AdBean bean);

    void onExtendedReady(AdBean bean);

    void onExtendedClick(String type, String message, AdBean bean);

    void onExtendedFinish(AdBean bean);


}
