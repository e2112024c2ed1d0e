/*
 * At process start, sets up the utility library and fills AppConfig and PayConfig before
 * AppInitializer.init and the ad setup run. It then starts the ad SDKs and the load of the common
 * config. Its statics expose the app context and values that screens read.
 */
package com.example.fengqilin.videoconversion;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.example.fengqilin.videoconversion.activity.MainActivity;
import com.example.fengqilin.videoconversion.activity.NewVipActivity;
import com.xinmang.videoconvert.R;

import ads.manager.AdManager;
import ads.manager.AppConfig;
import app.adconfig.AdConfigManager;
import app.adconfig.AppInitializer;
import app.permission.model.PermissionItem;
import lib.track.core.EventLogger;

import java.util.Arrays;
import app.login.PayConfig;
import com.cysano.login.activity.FindPswActivity;

/** The app's Application: keeps the app context and the remote switches its screens read. */
public class DemoApplication extends Application {
    /**
     * Set in onCreate; null before it runs.
     */
    private static Context appContext;
    /**
     * Public and mutable; it starts as "" and is not changed in this class.
     */
    public static String type = "";
    public static Double price = 0.0;
    /** The channel (flavor) of this build; the ad config falls back to "other" for any other name. */
    private static final String CHANNEL = "other";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Must come before SPStaticUtils below, which relies on the app that Utils holds.
        Utils.init(this);
        AppConfig config = AppConfig.instance;
        // The same constant also goes to AppInitializer.channel, so both hold the same channel.
        config.channel = CHANNEL;
        config.targetClass = MainActivity.class;
        config.appName = getString(R.string.app_name);
        config.talkingDataAppId = "YOUR_TALKINGDATA_APP_ID";
        config.privacyPolicyUrlZh = "file:///android_asset/policy_cn.html";
        // Both language entries load the same bundled asset files.
        config.privacyPolicyUrlEn = "file:///android_asset/policy_cn.html";
        config.userAgreementUrlZh = "file:///android_asset/protocol_cn.html";
        config.userAgreementUrlEn = "file:///android_asset/protocol_cn.html";
        config.notices = Arrays.asList(
                new PermissionItem(getString(R.string.notice_phone_name), getString(R.string.notice_phone_message)),
                new PermissionItem(getString(R.string.notice_storage_name), getString(R.string.notice_storage_message)));
        AppInitializer.channel = CHANNEL;
        AppInitializer.init(this);
        PayConfig.loginClass = FindPswActivity.class;
        // This app signs in with all four platforms (WX, QQ, WB, ALI); QQ needs the app's id.
        PayConfig.planFlags = new boolean[]{true, true, true, true, true};
        PayConfig.callbackUrl = "YOUR_QQ_APP_ID";
        // The VIP-overdue dialog's renew button opens it, as every other VIP entry does.
        PayConfig.payClass = NewVipActivity.class;
        // Set before the initAdSdk calls below.
        AdManager.application = this;
        // The load's callback starts the ad SDKs only when no config was kept from an earlier run.
        if (!SPStaticUtils.getString("adLogger").isEmpty()) {
            AdManager.getInstance().initAdSdk(this);
        }
        // Passes the remote URL, the assets with the bundled file common_config.json, and the
        // debug flag.
        AdConfigManager.getInstance().loadCommonConfig(() -> AdManager.getInstance().initAdSdk(this),
                AppConfig.instance.commonConfigUrl, getAssets(), "common_config.json", AppConfig.instance.isDebug);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getType() {
        return type;
    }

    /** The remote switch of the VIP dialogs: "home_vip" (home screen) or "key_vip" (after a job). */
    public static String getVipDialog() {
        // Returns "" when the remote config has no vip_dialog entry.
        return EventLogger.getConfig("vip_dialog", "");
    }
}
