package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's IAgentWebSettings (shrunk name y): toSetting(webView). */
public interface y {
    y a(WebView webView);
}
