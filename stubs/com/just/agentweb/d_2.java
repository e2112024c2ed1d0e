package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb 4 (com.just.agentweb.AgentWeb, here under its shrunk name d_2): an
 * android.webkit.WebView placed in the given parent, a thin progress bar over it, an error page
 * for a failed main-frame load, the page and chrome clients (and one middleware of each) handed
 * on, unknown URL schemes kept in the page. Only the calls the app makes.
 */
public class d_2 {
    /** SecurityType. */
    public enum g_2 { STRICT_CHECK }

    private final Activity activity;
    private final c_2 config;
    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar indicator;
    private final a_2 settings;
    private View errorView;

    private d_2(c_2 config) {
        this.config = config;
        activity = config.activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        if (config.indicatorColor != -1 && Build.VERSION.SDK_INT >= 21) {
            indicator.setProgressTintList(ColorStateList.valueOf(config.indicatorColor));
        }
        int height = (int) (config.indicatorHeightDp * activity.getResources().getDisplayMetrics().density);
        frame.addView(indicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        config.parent.addView(frame, config.index, config.layoutParams);
        settings = config.settings instanceof a_2 ? (a_2) config.settings : new a_2() {
            @Override
            protected void b(d_2 agentWeb) {
            }
        };
        settings.b(this);
    }

    /** AgentWeb.with(activity). */
    public static AgentBuilder a(Activity activity) {
        return new AgentBuilder(activity);
    }

    private void ready() {
        if (config.settings != null) {
            config.settings.a(webView);
        } else {
            settings.a(webView);
        }
        if (config.securityType == g_2.STRICT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        settings.a(webView, null);
        WebViewClient pageClient = config.webViewClient;
        if (config.clientMiddleware != null) {
            config.clientMiddleware.next = pageClient;
            pageClient = config.clientMiddleware;
        }
        r client = new r(this, config.interceptUnknownUrl);
        client.next = pageClient;
        webView.setWebViewClient(client);
        WebChromeClient chromeClient = config.webChromeClient;
        if (config.chromeMiddleware != null) {
            config.chromeMiddleware.next = chromeClient;
            chromeClient = config.chromeMiddleware;
        }
        p0 progress = new p0() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        };
        progress.next = chromeClient;
        webView.setWebChromeClient(progress);
    }

    /** Shows the main-frame error page (setMainFrameErrorView) over the page. */
    void showErrorPage() {
        if (config.errorLayout == -1) {
            return;
        }
        if (errorView == null) {
            errorView = activity.getLayoutInflater().inflate(config.errorLayout, frame, false);
            frame.addView(errorView);
            View reload = config.errorClickId == -1 ? errorView : errorView.findViewById(config.errorClickId);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorPage();
                    webView.reload();
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
    }

    void hideErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** getIndicatorController(): the progress bar. */
    public ProgressBar b() {
        return indicator;
    }

    /** getWebCreator(). */
    public WebCreator f() {
        return new WebCreator();
    }

    /** back(): one page back in the history, false when there is none. */
    public boolean a() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** getWebLifeCycle(). */
    public WebLifeCycle g() {
        return new WebLifeCycle();
    }

    /** getPermissionInterceptor(). */
    public r0 d() {
        return config.permissionInterceptor;
    }

    public class WebCreator {
        /** getWebView(). */
        public WebView a() {
            return webView;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (frame.getParent() != null) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
            webView.destroy();
        }
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** setAgentWebParent(parent, index, layoutParams). */
        public IndicatorBuilder a(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            c_2 config = new c_2();
            config.activity = activity;
            config.parent = parent;
            config.index = index;
            config.layoutParams = layoutParams;
            return new IndicatorBuilder(config);
        }
    }

    public static class IndicatorBuilder {
        private final c_2 config;

        IndicatorBuilder(c_2 config) {
            this.config = config;
        }

        /** useDefaultIndicator(color, heightDp); -1 keeps the default colour. */
        public c_2 a(int color, int heightDp) {
            config.indicatorColor = color;
            config.indicatorHeightDp = heightDp;
            return config;
        }
    }

    /** CommonBuilder. */
    public static class c_2 {
        Activity activity;
        ViewGroup parent;
        int index;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor = -1;
        int indicatorHeightDp;
        WebViewClient webViewClient;
        WebChromeClient webChromeClient;
        q0 clientMiddleware;
        p0 chromeMiddleware;
        y settings;
        r0 permissionInterceptor;
        g_2 securityType;
        int errorLayout = -1;
        int errorClickId = -1;
        boolean interceptUnknownUrl;

        public c_2 a(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public c_2 a(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        /** useMiddlewareWebClient. */
        public c_2 a(q0 middleware) {
            clientMiddleware = middleware;
            return this;
        }

        /** useMiddlewareWebChrome. */
        public c_2 a(p0 middleware) {
            chromeMiddleware = middleware;
            return this;
        }

        /** setAgentWebWebSettings. */
        public c_2 a(y webSettings) {
            settings = webSettings;
            return this;
        }

        /** setPermissionInterceptor. */
        public c_2 a(r0 interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        /** setSecurityType. */
        public c_2 a(g_2 type) {
            securityType = type;
            return this;
        }

        /** setMainFrameErrorView(layout, clickId); clickId -1: the whole page reloads. */
        public c_2 a(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        /** setOpenOtherPageWays: no page here opens another app. */
        public c_2 a(r.d_2 ways) {
            return this;
        }

        /** interceptUnkownUrl. */
        public c_2 b() {
            interceptUnknownUrl = true;
            return this;
        }

        /** createAgentWeb. */
        public f_2 a() {
            return new f_2(new d_2(this));
        }
    }

    /** PreAgentWeb. */
    public static class f_2 {
        private final d_2 agentWeb;
        private boolean ready;

        f_2(d_2 agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** ready(). */
        public f_2 a() {
            if (!ready) {
                agentWeb.ready();
                ready = true;
            }
            return this;
        }

        /** go(url). */
        public d_2 a(String url) {
            a();
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
