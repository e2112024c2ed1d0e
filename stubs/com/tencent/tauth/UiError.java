package com.tencent.tauth;

/** Stand-in for the QQ open SDK's error value; the app's listeners read nothing from it. */
public class UiError {
}
