/*
 * Shows send_successful_layout and finishes when fd_success_close is tapped.
 */
package com.cysano.common.feedback.activity;

import android.os.Bundle;
import android.view.View;

import ads.manager.LayoutIds;
import ads.manager.ViewIds;
import lib.core.ads.BaseActivity;

/**
 * 问卷提交成功界面
 */
public class WenJuanSendSuccessedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.send_successful_layout);
        // The layout must be set before this lookup, or findViewById would return null.
        findViewById(ViewIds.fd_success_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
