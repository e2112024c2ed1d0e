package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's IAgentWebSettings: toSetting(webView). */
public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
