package com.tencent.tauth;

/** Stand-in for the QQ open SDK's listener (a = onComplete / onError). */
public interface IUiListener {
    void a(Object response);

    void onCancel();

    void a(UiError error);
}
