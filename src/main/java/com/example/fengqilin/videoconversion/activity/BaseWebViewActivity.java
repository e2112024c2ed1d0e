/*
 * Shows a web page in an activity, taking the address and header title from the launching intent's
 * "webUrl" and "title" extras. The WebViewClient shows a loading overlay with a spinner when a
 * page starts and hides it when the page finishes, while the back key first walks the web history.
 * Pause, resume and destroy are forwarded to AgentWeb's lifecycle, and page start and end are
 * reported to the stats tracker. When the activity was opened with the "splash" extra set, closing
 * it also launches MainActivity.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.track.core.aop.ClickAspect;
import lib.stats.core.AnalyticsTracker;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PreAgentWeb;
import com.tendcloud.tenddata.TCAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import jiguang.chat.R;

public class BaseWebViewActivity extends Activity {

    /**
     * Created in initAgentWeb during onCreate; the lifecycle overrides and onPageFinished
     * dereference it, so they rely on onCreate having run.
     */
    private AgentWeb agentWeb;

    private String webUrl;
    /**
     * Comes from the "splash" boolean extra and stays false when that extra is absent, so only
     * launches that pass true get the MainActivity redirect in finish().
     */
    private boolean fromSplash = false;

    protected WebViewClient webViewClient = new WebViewClient() {

        // Keyed by URL: each page start overwrites the start time stored for that URL, and
        // onPageFinished reads it back to measure elapsed time.
        private HashMap<String, Long> pageLoadTimes = new HashMap<>();
        // 重定向拦截
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
                return true;
            }
            Log.i("url", "shouldOverrideUrlLoading" + url);
            return false;
        }

        // 页面开始
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // After the tracking call, the start time is recorded and the overlay, label and
            // spinner are shown; onPageFinished hides the same three views.
            ClickAspect.trackPageStarted(this, view, url, favicon);
            Log.i("url", "onPageStarted" + url);
            pageLoadTimes.put(url, System.currentTimeMillis());
            loadLayout.setVisibility(View.VISIBLE);
            loadText.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        // 页面结束
        @Override
        public void onPageFinished(WebView view, String url) {
            ClickAspect.trackPageFinished(this, view, url);
            super.onPageFinished(view, url);
            agentWeb.getIndicatorController().setProgress(100);
            loadLayout.setVisibility(View.GONE);
            loadText.setVisibility(View.GONE);
            loadingIndicator.hide();
            Log.i("url", "onPageFinished" + url);
            Long startTime = null;
            // Elapsed time is computed only when a start was recorded for this exact URL; a finish
            // whose URL never passed through onPageStarted is skipped.
            if ((startTime = pageLoadTimes.get(url)) != null) {
                long loadTime = System.currentTimeMillis() - startTime;
            }
        }

        // 重定向拦截
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldOverrideUrlLoading");
            return shouldOverrideUrlLoading(view, "" + request.getUrl());
        }

        // 拦截内容
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldInterceptRequest");
            // Nothing is substituted; whatever the default client returns is passed through.
            return super.shouldInterceptRequest(view, request);
        }

        // 请求错误
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("url", "onReceivedError");
        }

        // 请求错误
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("url", "onReceivedHttpError");
        }

        // 请求错误
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };
    // 进度回调
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("url", "onProgressChanged:" + newProgress);
        }
    };

    /**
     * Attaches the AgentWeb view to infoLayout at full width and height (-1 is MATCH_PARENT),
     * wires both clients, sets the error page and loads webUrl.
     */
    private void initAgentWeb() {
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(infoLayout, -1, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 3);
        builder.setWebViewClient(webViewClient);
        builder.setWebChromeClient(webChromeClient);
        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);//设置 Web 页面的 权限申请 逻辑
        builder.setMainFrameErrorView(R.layout.agentweb_error_page, -1);//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW);
        builder.interceptUnkownUrl();
        // ready() is called before go(), and go() returns the AgentWeb whose WebView the following
        // lines configure.
        PreAgentWeb preparer = builder.createAgentWeb();
        preparer.ready();
        agentWeb = preparer.go(webUrl);
        agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the WebView has history to go back to; returning
                // false otherwise lets the activity's own back handling close the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK && agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.back();
                    return true;
                }
                return false;
            }
        });
        // 去除WebView滑动到顶部时的阴影
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void finish() {
        // Starts MainActivity before closing when the page was opened from the splash launch; the
        // back button also goes through this override.
        if(fromSplash)
            startActivity(new Intent(this,MainActivity.class));
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        AnalyticsTracker.onPageStart(BaseWebViewActivity.class.getSimpleName());
        // A missing extra leaves webUrl and pageTitle null and fromSplash false.
        if(getIntent()!= null){
            webUrl = getIntent().getStringExtra("webUrl");
            pageTitle = getIntent().getStringExtra("title");
            fromSplash = getIntent().getBooleanExtra("splash",false);
        }
        // initViews has to run before initAgentWeb, because the AgentWeb view is placed inside
        // infoLayout and the client callbacks use the loading views looked up here.
        initViews();
        initAgentWeb();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        AnalyticsTracker.onPageEnd(BaseWebViewActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Bound in initViews; the back button and title IDs come from a separate library's R class,
     * and the other views come from this module's R.
     */
    ImageView backButton;
    TextView titleText;
    RelativeLayout infoLayout;
    AVLoadingIndicatorView loadingIndicator;
    TextView loadText;
    RelativeLayout loadLayout;
    private String pageTitle;
    private void initViews(){
        backButton = findViewById(com.cysano.tencentad.R.id.iv_back);
        titleText = findViewById(com.cysano.tencentad.R.id.tv_title);
        infoLayout = findViewById(R.id.rl_info);
        loadingIndicator = findViewById(R.id.avi);
        loadText = findViewById(R.id.tv_load);
        loadLayout = findViewById(R.id.rl_load);
        // A null title from the intent leaves the header text empty.
        titleText.setText(pageTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                finish();
                TCAgent.onEvent(BaseWebViewActivity.this,"广告展示界面-关闭按钮");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to the tracking aspect first; the dispatch result is returned
        // unchanged.
        ClickAspect.trackTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

}
