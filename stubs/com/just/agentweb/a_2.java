package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's AbsAgentWebSettings (shrunk name a_2): the web view's settings (script
 * and DOM storage on) and its download listener; b(agentWeb) binds the page it serves.
 */
public abstract class a_2 implements y, d1 {

    @Override
    public y a(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return this;
    }

    @Override
    public d1 a(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }

    /** bindAgentWebSupport. */
    protected abstract void b(d_2 agentWeb);
}
