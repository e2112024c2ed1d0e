/*
 * Shows one web page, whose URL, title and sign mode come from the launching Intent, inside an
 * AgentWeb view placed in infoLayout, with a back button, a loading overlay, image upload and file
 * download support. onCreate reads the extras, initViews binds views, and initAgentWeb builds
 * AgentWeb from the field-held clients, interceptor, settings and middlewares before loading the
 * URL. Page callbacks show and hide the overlay, and in sign mode 2 the first finished page shows
 * AdDialog once per preference store. File choosing runs through onShowFileChooser, request code
 * 10000 and onActivityResult.
 */
package com.cysano.adadapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.PreAgentWeb;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.AgentWebDownloader;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListenerAdapter;
import com.just.agentweb.download.DownloadingService;
import com.cysano.adadapter.util.AdDialog;
import com.cysano.adadapter.util.SpHelper;
import com.wang.avi.AVLoadingIndicatorView;

import ads.manager.LayoutIds;
import ads.manager.ViewIds;

import java.util.HashMap;

import lib.track.core.aop.ClickAspect;

public class BaseWebViewActivity extends Activity {
    /*UI*/
    ImageView backIcon;
    TextView titleView;
    TextView noticeView;
    TextView actionView;
    TextView loadingText;
    RelativeLayout infoLayout;
    AVLoadingIndicatorView loadingIndicator;
    RelativeLayout loadLayout;

    private String webUrl;
    private String pageTitle;
    private int signType;

    private AgentWeb agentWeb;

    private DownloadingService downloadTask;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;


    /**
     * Runs only after onCreate: the callbacks touch loadLayout, loadingText and loadingIndicator
     * bound in initViews and agentWeb assigned in initAgentWeb.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        // Keyed by the exact URL string; a repeated load of the same URL overwrites its start
        // time, and entries are not removed here.
        private HashMap<String, Long> pageStartTimes = new HashMap<>();

        @Override
        public void onPageFinished(WebView view, String url) {
            ClickAspect.trackPageFinished(this, view, url);
            super.onPageFinished(view, url);
            // Forces the indicator to full, since webChromeClient's onProgressChanged only logs
            // and never drives it.
            agentWeb.getIndicatorController().setProgress(100);
            loadLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            loadingIndicator.hide();
            // The preference defaults to true and is written false right after the dialog, so in
            // sign mode 2 the dialog shows on the first finished page only and stays off for later
            // pages and later launches sharing that preference store.
            if (signType == 2 && SpHelper.getInstance(BaseWebViewActivity.this).getBoolean("isShowDialog", true)) {
                AdDialog.show(BaseWebViewActivity.this, false);
                SpHelper.getInstance(BaseWebViewActivity.this).putBoolean("isShowDialog", false);
            }
            Log.i("url", "onPageFinished" + url);

            // The lookup finds a time only when onPageStarted recorded this exact URL string.
            if (pageStartTimes.get(url) != null) {
                long endTime = System.currentTimeMillis();
                long startTime = pageStartTimes.get(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ClickAspect.trackPageStarted(this, view, url, favicon);
            Log.i("url", "onPageStarted" + url);
            // 记录页面开始加载的时间
            pageStartTimes.put(url, System.currentTimeMillis());

            // Reshown on every page start, including navigations inside the page, and hidden again
            // by onPageFinished.
            loadLayout.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("url", "onReceivedError");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("url", "onReceivedHttpError");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldInterceptRequest");

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldOverrideUrlLoading");
            // Converts the request's Uri to its string form so both overloads share one rule.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
                return true;
            }
            Log.i("url", "shouldOverrideUrlLoading" + url);
            return false;
        }

    };

    /**
     * Returns false for every URL, permission list and action passed in.
     */
    protected PermissionInterceptor permissionHandler = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Does not call super and does not update AgentWeb's indicator; it only logs.
            Log.i("url", "onProgressChanged:" + newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means the WebView waits on filePathCallback; handleFileChooserResult
            // answers it with the chosen Uris or null and then clears it, so the next chooser
            // request can store a fresh callback.
            uploadMessageArray = filePathCallback;
            BaseWebViewActivity.this.openFileChooser();
            return true;
        }

    };

    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code fall through unhandled.
        if (requestCode == 10000) {

            // Nothing is waiting for a file, so the result is dropped.
            if (null == uploadMessage && null == uploadMessageArray) {

                return;

            }
            // Null on a cancel, a non-OK result or missing data; this value feeds only the
            // single-Uri callback branch.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            // The array callback is checked first, so when both are set only it receives the
            // result.
            if (uploadMessageArray != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede initViews, whose findViewById calls need the inflated
        // layout, and initViews must precede initAgentWeb, which attaches the web view to
        // infoLayout.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_base_web_view);

        if (getIntent() != null) {
            webUrl = getIntent().getStringExtra("webUrl");
            pageTitle = getIntent().getStringExtra("title");
            // Sign defaults to 1 when the extra is absent; only the value 2 changes behaviour,
            // showing actionView and enabling the one-time dialog.
            signType = getIntent().getIntExtra("sign", 1);
        }
        initViews();
        initAgentWeb();

    }

    private void initViews() {
        backIcon = findViewById(ViewIds.iv_back);
        titleView = findViewById(ViewIds.tv_title);
        actionView = findViewById(ViewIds.tv_action);
        infoLayout = findViewById(ViewIds.rl_info);
        loadingIndicator = findViewById(ViewIds.avi);
        loadingText = findViewById(ViewIds.tv_load);
        noticeView = findViewById(ViewIds.tv_notice);
        loadLayout = findViewById(ViewIds.rl_load);

        titleView.setText(pageTitle);
        if (signType == 2) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.GONE);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                finish();
            }
        });

        // Opens AdDialog with true on each tap, while the automatic display after page load passes
        // false and happens once.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                AdDialog.show(BaseWebViewActivity.this, true);
            }
        });

    }


    private void initAgentWeb() {
        // Parent index -1 appends the web view as the last child of infoLayout, and -1 for both
        // layout sizes is MATCH_PARENT, so it fills the container.
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(infoLayout,
                        -1,
                        new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 3);

        builder.setAgentWebWebSettings(createAgentWebSettings());
        builder.setWebViewClient(webViewClient);
        builder.setWebChromeClient(webChromeClient);
        builder.setPermissionInterceptor(permissionHandler);
        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        builder.setMainFrameErrorView(LayoutIds.agentweb_error_page, -1);
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW);
        builder.useMiddlewareWebChrome(createMiddlewareWebChrome());
        builder.useMiddlewareWebClient(createUrlOverrideClient());
        builder.interceptUnkownUrl();
        PreAgentWeb ready = builder.createAgentWeb();

        ready.ready();

        // agentWeb is assigned here, and the key listener and the pause, resume and destroy
        // methods dereference it, so they rely on onCreate having reached this line.
        agentWeb = ready.go(webUrl);
        agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back is consumed while the WebView has history; otherwise false lets the
                // activity handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                        agentWeb.back();
                        return true;
                    }
                }
                return false;
            }
        });

        // Disables the overscroll effect on the web view.
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    protected void onDestroy() {
        // AgentWeb's own lifecycle handler runs before the Activity's super call in all three
        // forwarding methods.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to ClickAspect and then dispatched normally; the return value is
        // the default dispatch result.
        ClickAspect.trackTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any URL beginning with "agentweb" is consumed; otherwise the answer comes from the rest of
     * the middleware chain through super. Protected so a subclass can supply its own.
     */
    protected MiddlewareWebClientBase createUrlOverrideClient() {
        return new MiddlewareWebClientBase() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("agentweb")) {
                    return true;
                }
                boolean handled = super.shouldOverrideUrlLoading(view, url);
                if (handled) {
                    return true;
                }

                return false;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

        };
    }


    public IAgentWebSettings createAgentWebSettings() {

        // webAgent is filled by bindAgentWebSupport and read by setDownloader, so setDownloader
        // running before bindAgentWebSupport throws NullPointerException.
        return new AbsAgentWebSettings() {
            private AgentWeb webAgent;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.webAgent = agentWeb;
            }


            @Override
            public WebListenerManager setDownloader(WebView view, DownloadListener downloadListener) {

                // The cast needs the WebView's context to be an Activity and throws
                // ClassCastException otherwise.
                Activity context = (Activity) view.getContext();
                // The same adapter fills both listener arguments of DefaultDownloadImpl.create, so
                // start, result, bind and progress events all reach the downloadListener field,
                // which is initialized before onCreate runs.
                DownloadListenerAdapter downloadHandler = BaseWebViewActivity.this.downloadListener;
                super.setDownloader(view, DefaultDownloadImpl.create(context, view, downloadHandler, downloadHandler, this.webAgent.getPermissionInterceptor()));
                return this;
            }
        };
    }


    protected MiddlewareWebChromeBase createMiddlewareWebChrome() {
        return new MiddlewareWebChromeBase() {
        };
    }

    /**
     * Protected field so a subclass can replace it; it is set when the Activity instance is
     * constructed, before createAgentWebSettings reads it during onCreate.
     */
    protected DownloadListenerAdapter downloadListener = new DownloadListenerAdapter() {

        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra params) {
            // Configures each download started from this page: resumable, parallel download off,
            // indicator on, auto-open and forced download, with the listed connect, block and
            // download timeouts, then returns false.
            params.setOpenBreakPointDownload(true);
            params.setIcon(Drawables.ic_file_download_black_24dp);
            params.setConnectTimeOut(6000);
            params.setBlockMaxTime(600000);
            params.setDownloadTimeOut(Long.MAX_VALUE);
            params.setParallelDownload(false);
            params.setEnableIndicator(true);
            params.addHeader("Cookie", "xx");
            params.setAutoOpen(true);
            params.setForceDownload(true);
            return false;
        }

        @Override
        public boolean onResult(String file, String resURL, Throwable throwable) {
            // Returns false for every finished or failed download.
            return false;
        }

        // downloadTask tracks only the latest task: onBindService stores it and onUnbindService
        // clears it, so a second download replaces the first.
        @Override
        public void onUnbindService(String url, DownloadingService task) {
            super.onUnbindService(url, task);
            downloadTask = null;
        }

        @Override
        public void onBindService(String url, DownloadingService task) {
            super.onBindService(url, task);
            downloadTask = task;
        }

        @Override
        public void onProgress(String url, long loaded, long length, long usedTime) {
            // Only delegates to the adapter's default.
            super.onProgress(url, loaded, length, usedTime);
        }

    };

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 && null != uploadMessageArray) {
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multi-select results arrive in ClipData, one Uri per item; picking three images
                // yields a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces the ClipData array: a result carrying three clip
                // items and a data string ends up as a one-element array of the parsed string.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Null here, from a cancel, non-OK code or missing data, tells the WebView no file was
            // chosen; the field is cleared afterwards so the same callback is not answered twice.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;

        }
    }
}
