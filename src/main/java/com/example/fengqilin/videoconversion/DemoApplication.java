package com.example.fengqilin.videoconversion;

import android.app.Application;
import android.content.Context;

import app.login.PayConfig;
import com.cysano.login.activity.FindPswActivity;

/** The app's Application: keeps the app context and the remote switches its screens read. */
public class DemoApplication extends Application {
    private static Context appContext;
    public static String type = "";
    public static Double price = 0.0;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        PayConfig.loginClass = FindPswActivity.class;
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
