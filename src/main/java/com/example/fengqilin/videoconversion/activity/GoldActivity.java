/*
 * Configures the shared gold-coin screen from the base activity with this app's page title, four
 * listed exchange features, a sign-in reward of 20, a watch-video reward of 30 and a watch-video
 * limit of 5, and reports page start and end to the stats tracker.
 */
package com.example.fengqilin.videoconversion.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.gold.BaseGoldActivity;
import lib.stats.core.AnalyticsTracker;

public class GoldActivity extends BaseGoldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.onPageStart(GoldActivity.class.getSimpleName());
        setPageTitle("金币中心");
        setExchangeRuleTitle("获取金币，兑换VIP功能");
        addExchangeRule("- 格式转换");
        addExchangeRule("- 音频提取");
        addExchangeRule("- 压缩视频");
        addExchangeRule("- 视频配音");
        setSignInTitle("每日签到");
        setWatchVideoText("看视频");
        setWatchVideoMaxNum(5);
        setSignInReward(20);
        setWatchVideoReward(30);
    }

    /**
     * No ad slot is supplied here: the position is 0, and both the banner layout and the ad
     * container are null.
     */
    @Override
    public int getAdPosition() {
        return 0;
    }

    @Override
    public RelativeLayout getBannerAdLayout() {
        // 横幅广告容器
        return null;
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onPageEnd(GoldActivity.class.getSimpleName());
    }
}
