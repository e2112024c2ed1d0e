package com.tencent.tauth;

/** Stand-in for the QQ open SDK's listener. */
public interface IUiListener {
    void onComplete(Object response);

    void onCancel();

    void onError(UiError error);
}
