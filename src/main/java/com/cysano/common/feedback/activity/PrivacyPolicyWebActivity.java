/*
 * Shows a web page whose URL arrives through start(), toggling a progress bar on page start and
 * finish and swapping main-frame failures for a bundled asset page. Each resource request is
 * checked for a submission marker. On a match the activity stores a flag in default
 * SharedPreferences keyed by app version name, then either calls the static SubmitCallback or
 * opens WenJuanSendSuccessedActivity, and closes. isQuestionnaire reads the same key, so the flag
 * holds per version name. A navigation matching a second pattern closes the screen without loading
 * it.
 */
package com.cysano.common.feedback.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ads.manager.AppConfig;
import ads.manager.LayoutIds;
import ads.manager.ViewIds;
import lib.core.ads.BaseActivity;
import lib.track.core.aop.ClickAspect;
import com.cysano.adadapter.util.NetworkUtils;

/**
 * 问卷调查界面
 * 包含调查失败重载页面
 */
public class PrivacyPolicyWebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Replaced in onCreate by the intent extra, and compared later in loadErrorPage to pick the
     * fallback asset.
     */
    private String url = "";

    /**
     * Static, so one callback is shared by every instance; when null, a submission falls back to
     * opening WenJuanSendSuccessedActivity.
     */
    private static SubmitCallback listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(LayoutIds.activity_privacy_policy_web);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        setContentView(LayoutIds.activity_privacy_policy_web);
        // The key must match the one start() writes.
        url = getIntent().getStringExtra("WENJUAN_URL_KEY");
        progressBar = findViewById(ViewIds.progress);
        // Hidden until onPageStarted shows it; onPageFinished hides it again.
        progressBar.setVisibility(View.GONE);
        webView = findViewById(ViewIds.webview);
        webView.loadUrl(url);
        //设置WebViewClient
        webView.setWebViewClient(new PolicyWebViewClient());
        //支持app内部Js交互
        //支持缩放
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        //隐藏原生的缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The cache mode is picked once at creation: default HTTP caching when online, cached
        // copies first when offline.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
         } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            //没网，则从本地获取，即离线加载
        }
        webSettings.setAllowFileAccess(true);
        //是否支持通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void onClick(View v) {
        // Every click, whatever the view, passes it to ClickAspect and then closes the activity.
        ClickAspect.onClick(v);
        finish();
    }


    private class PolicyWebViewClient extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {

            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The ClickAspect call runs before the default handling and before the progress bar is
            // hidden.
            ClickAspect.trackPageFinished(this, view, url);
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ClickAspect.trackPageStarted(this, view, url, favicon);
            super.onPageStarted(view, url, favicon);
            // Shown at each page start, including the about:blank and asset loads issued from the
            // error handlers.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failed sub-resources are ignored; only a failed main document gets the replacement
            // page.
            if (request.isForMainFrame()) {
                //在这里显示自定义错误页
                webView.loadUrl("about:blank");
                loadErrorPage(webView);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.d("问卷", "shouldInterceptRequest:     " + url);
            if (url.contains("s?z=wenjuan&c=1")) {
                // Example: versionName "1.2.0" gives the key "1.2.0:isQuestionnaire"; if the
                // version lookup throws, the key becomes "-1:isQuestionnaire".
                if (!isQuestionnaire(PrivacyPolicyWebActivity.this)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrivacyPolicyWebActivity.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(getVersionName(PrivacyPolicyWebActivity.this) + ":isQuestionnaire", true);
                    // commit writes synchronously, so the flag is stored before the callback or
                    // the next screen runs.
                    editor.commit();
                }
                if (listener != null) {
                    listener.onSubmitted(PrivacyPolicyWebActivity.this);
                } else {
                    Intent intent = new Intent(PrivacyPolicyWebActivity.this, WenJuanSendSuccessedActivity.class);
                    intent.putExtra("isWenjuan", true);
                    startActivity(intent);
                }
                // Runs after either branch, so the form page closes once a submission is seen.
                finish();
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();  //获取服务器返回的状态码
            // Only a 404 or 500 on the main document replaces the page; other error codes, and any
            // failed sub-resource such as an image, leave the server response on screen.
            if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
                //在这里显示自定义错误页
                webView.loadUrl("about:blank");
                loadErrorPage(webView);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("问卷", "shouldOverrideUrlLoading:     " + url);
            // Returning true stops WebView from loading this URL, and finish closes the screen.
            if (url.contains("display/dc/?project")) {
                finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Every SSL error is cancelled rather than accepted, so the page is not loaded over
            // that connection.
            if (null != sslErrorHandler) {
                sslErrorHandler.cancel();
            }
        }
    }

    /**
     * Any exception, such as a failed package lookup, yields "-1", so the preference key still has
     * a prefix.
     */
    private static String getVersionName(Context context) {
        String defaultValue = "-1";
        try {
            PackageInfo pi = getPackageInfo(context);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    private static PackageInfo getPackageInfo(Context context)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // Only versionName is read from the result; the flag passed does not affect it.
        return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    }

    /**
     * Returns false until a submission is recorded under the current version name; a new version
     * name changes the key, so this reads false again.
     */
    public static boolean isQuestionnaire(Context context){
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getBoolean(getVersionName(context) + ":isQuestionnaire", false);
    }
    /**
     * Passes the URL under the same extra key that onCreate reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PrivacyPolicyWebActivity.class);
        intent.putExtra("WENJUAN_URL_KEY", url);
        context.startActivity(intent);
    }


    /**
     * A URL equal to either configured privacy-policy URL gets the policy asset page; any other
     * URL gets the protocol asset page.
     */
    private void loadErrorPage(WebView webView) {
        final String errorUrl = "file:///android_asset/protocol_cn.html";
        if (url.equals(AppConfig.instance.privacyPolicyUrlZh) || url.equals(AppConfig.instance.privacyPolicyUrlEn)){
            Log.d("11111", "setErrorPage: hahahha");
            webView.loadUrl("file:///android_asset/policy_cn.html");
        } else {
            Log.d("22222", "setErrorPage: 1hahahha");
            webView.loadUrl(errorUrl);
        }
    }

    /**
     * Invoked from shouldInterceptRequest, and the activity calls finish right after it returns.
     */
    public interface SubmitCallback {
        void onSubmitted(PrivacyPolicyWebActivity activity);
    }

}
