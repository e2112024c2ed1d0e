/*
 * Shows one web page in the screen's WebView and closes when the back image is tapped. The page is
 * the address AppConfig gives, or the bundled asset when that address is null or its main document
 * fails to load. The client is set before the first loadUrl, so an error on that very first load
 * already reaches it.
 */
package com.example.fengqilin.videoconversion.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xinmang.videoconvert.R;

import ads.manager.AppConfig;
import lib.core.ads.BaseActivity;
import lib.track.core.aop.ClickAspect;

/**
 * Purchase information: the user agreement page that AppConfig names, with the bundled page when
 * it can't be loaded (as PrivacyPolicyWebActivity does).
 */
public class BuyingActivity extends BaseActivity {
    private static final String FALLBACK_URL = "file:///android_asset/protocol_cn.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buying);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document swaps in the asset; a failing image or script inside
                // a page that loaded leaves the page as it is.
                if (request.isForMainFrame()) {
                    view.loadUrl(FALLBACK_URL);
                }
            }
        });
        String url = AppConfig.instance.getUserAgreementUrl();
        webView.loadUrl(url != null ? url : FALLBACK_URL);
    }
}
