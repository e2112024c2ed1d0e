package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

/** Stand-in for AgentWeb's WebListenerManager (shrunk name d1): setDownloader(webView, listener). */
public interface d1 {
    d1 a(WebView webView, DownloadListener downloadListener);
}
