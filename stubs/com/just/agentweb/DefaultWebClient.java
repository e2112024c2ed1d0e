/*
 * Clears the failure flag on page start, sets it and shows the error page on a main-frame error,
 * and hides the error page on finish only when nothing failed; OpenOtherPageWays here has only
 * DISALLOW, while AgentWeb's also has ways to ask the user or open the other app directly.
 */
package com.just.agentweb;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's DefaultWebClient, the last link of the page-client
 * chain: shows the error page when the main frame fails, and with interceptUnkownUrl keeps links
 * of unknown schemes (intent://, other apps) from loading; no other app is ever opened.
 */
public class DefaultWebClient extends MiddlewareWebClientBase {
    public enum OpenOtherPageWays { DISALLOW }

    private final AgentWeb agentWeb;
    private final boolean interceptUnknownUrl;
    private boolean mainFrameFailed;

    DefaultWebClient(AgentWeb agentWeb, boolean interceptUnknownUrl) {
        this.agentWeb = agentWeb;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    private boolean isUnknown(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme == null || !(scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript"));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url) || (interceptUnknownUrl && isUnknown(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request)
                || (interceptUnknownUrl && isUnknown(request.getUrl().toString()));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameFailed = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mainFrameFailed) agentWeb.hideErrorPage();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mainFrameFailed = true;
            agentWeb.showErrorPage();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mainFrameFailed = true;
        agentWeb.showErrorPage();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
