package com.example.fengqilin.videoconversion;

import android.app.Application;
import android.content.Context;

import lib.track.core.EventLogger;

/** The app's Application: keeps the app context and the remote switches its screens read. */
public class DemoApplication extends Application {
    private static Context appContext;
    public static String type = "";
    public static Double price = 0.0;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getType() {
        return type;
    }

    /** The remote switch of the VIP dialogs: "home_vip" (home screen) or "key_vip" (after a job). */
    public static String getVipDialog() {
        return EventLogger.getConfig("vip_dialog", "");
    }
}
