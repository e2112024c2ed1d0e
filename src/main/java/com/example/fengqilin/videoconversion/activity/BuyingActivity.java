package com.example.fengqilin.videoconversion.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.xinmang.videoconvert.R;

import ads.manager.AppConfig;
import lib.core.ads.BaseActivity;
import lib.track.core.aop.ClickAspect;

/**
 * Purchase information: the user agreement page that AppConfig names.
 */
public class BuyingActivity extends BaseActivity {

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
        webView.loadUrl(AppConfig.instance.getUserAgreementUrl());
    }
}
