package com.example.fengqilin.videoconversion;

import android.app.Application;
import android.content.Context;

import ads.manager.AdManager;
import ads.manager.AppConfig;
import app.adconfig.AdConfigManager;

import com.blankj.utilcode.util.SPStaticUtils;

/** The app's Application: keeps the app context and the remote switches its screens read. */
public class DemoApplication extends Application {
    private static Context appContext;
    public static String type = "";
    public static Double price = 0.0;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AdManager.application = this;
        // The load's callback starts the ad SDKs only when no config was kept from an earlier run.
        if (!SPStaticUtils.getString("adLogger").isEmpty()) {
            AdManager.getInstance().initAdSdk(this);
        }
        AdConfigManager.getInstance().loadCommonConfig(() -> AdManager.getInstance().initAdSdk(this),
                AppConfig.instance.commonConfigUrl, getAssets(), "common_config.json", AppConfig.instance.isDebug);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getType() {
        return type;
    }

    public static String getVipDialog() {
        return "";
    }
}
