package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo SDK's authorization error; the sign-in stand-in never fails. */
public class WbConnectErrorMessage {
}
