/*
 * Settings screen whose three rows all go through one onClick: back finishes, the order row opens
 * SelectOrderActivity and the cancel row opens LogoutActivity. It reports its page to
 * AnalyticsTracker from onCreate to onDestroy under the class's simple name, so both calls carry
 * the same page name. It extends AppCompatActivity rather than BaseActivity, so its onStart never
 * sends the user through the splash.
 */
package com.example.fengqilin.videoconversion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cysano.login.activity.LogoutActivity;
import com.cysano.login.activity.SelectOrderActivity;
import com.xinmang.videoconvert.R;

import lib.stats.core.AnalyticsTracker;
import lib.track.core.aop.ClickAspect;

/**
 * 设置: back, order lookup and account cancellation.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AnalyticsTracker.onPageStart(SettingActivity.class.getSimpleName());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_order_lookup).setOnClickListener(this);
        findViewById(R.id.rl_account_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported first; an id without a case is reported and then ignored.
        ClickAspect.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_order_lookup:      //订单查询
                startActivity(new Intent(this, SelectOrderActivity.class));
                break;
            case R.id.rl_account_cancel:    //注销账号
                startActivity(new Intent(this, LogoutActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onPageEnd(SettingActivity.class.getSimpleName());
    }
}
