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
 * Stand-in for AgentWeb 4 (com.just.agentweb.AgentWeb): an android.webkit.WebView placed in the
 * given parent, a thin progress bar over it, an error page for a failed main-frame load, the page
 * and chrome clients (and one middleware of each) handed on, unknown URL schemes kept in the page.
 * Only the calls the app makes.
 */
public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final Activity activity;
    private final CommonBuilder config;
    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar indicator;
    private final AbsAgentWebSettings settings;
    private View errorView;

    private AgentWeb(CommonBuilder config) {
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
        settings = config.settings instanceof AbsAgentWebSettings ? (AbsAgentWebSettings) config.settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        settings.bindAgentWebSupport(this);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    void ready() {
        if (config.settings != null) {
            config.settings.toSetting(webView);
        } else {
            settings.toSetting(webView);
        }
        if (config.securityType == SecurityType.STRICT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        settings.setDownloader(webView, null);
        WebViewClient pageClient = config.webViewClient;
        if (config.clientMiddleware != null) {
            config.clientMiddleware.next = pageClient;
            pageClient = config.clientMiddleware;
        }
        DefaultWebClient client = new DefaultWebClient(this, config.interceptUnknownUrl);
        client.next = pageClient;
        webView.setWebViewClient(client);
        WebChromeClient chromeClient = config.webChromeClient;
        if (config.chromeMiddleware != null) {
            config.chromeMiddleware.next = chromeClient;
            chromeClient = config.chromeMiddleware;
        }
        MiddlewareWebChromeBase progress = new MiddlewareWebChromeBase() {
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
        // With no error layout set, a failed load shows nothing, where the library falls back to
        // its own built-in error page.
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

    /** The progress bar. */
    public ProgressBar getIndicatorController() {
        // Returns the bare ProgressBar, where the library hands back an IndicatorController
        // wrapping its indicator.
        return indicator;
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    /** One page back in the history, false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public PermissionInterceptor getPermissionInterceptor() {
        // Only stored and handed back; nothing here consults it before a permission request, as
        // the library does.
        return config.permissionInterceptor;
    }

    public class WebCreator {
        public WebView getWebView() {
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

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            CommonBuilder config = new CommonBuilder();
            config.activity = activity;
            config.parent = parent;
            config.index = index;
            config.layoutParams = layoutParams;
            return new IndicatorBuilder(config);
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder config;

        IndicatorBuilder(CommonBuilder config) {
            this.config = config;
        }

        /** -1 keeps the default colour. */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            config.indicatorColor = color;
            config.indicatorHeightDp = heightDp;
            return config;
        }
    }

    public static class CommonBuilder {
        Activity activity;
        ViewGroup parent;
        int index;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor = -1;
        int indicatorHeightDp;
        WebViewClient webViewClient;
        WebChromeClient webChromeClient;
        MiddlewareWebClientBase clientMiddleware;
        MiddlewareWebChromeBase chromeMiddleware;
        IAgentWebSettings settings;
        PermissionInterceptor permissionInterceptor;
        SecurityType securityType;
        int errorLayout = -1;
        int errorClickId = -1;
        boolean interceptUnknownUrl;

        public CommonBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            clientMiddleware = middleware;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            chromeMiddleware = middleware;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings webSettings) {
            settings = webSettings;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        /** clickId -1: the whole page reloads. */
        public CommonBuilder setMainFrameErrorView(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        /** No page here opens another app. */
        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
