/*
 * Splash of the app on top of ads.manager.SplashActivity, choosing its next screen in
 * getTargetClass.
 */
package com.example.fengqilin.videoconversion.activity;

import com.xinmang.videoconvert.R;

import ads.manager.AppConfig;
import ads.manager.SplashActivity;

/**
 * The launcher: the splash screen of the app, going on to the screen the launching intent names
 * ("targetClass"), else to {@link AppConfig#targetClass}.
 */
public class SplashAdActivity extends SplashActivity {

    @Override
    public int getLayoutId() {
        return R.drawable.splash_bg;
    }

    @Override
    public Class getTargetClass() {
        // A null from the superclass falls back to the configured target, so a plain launch
        // without the extra still goes on.
        Class target = super.getTargetClass();
        return target != null ? target : AppConfig.instance.targetClass;
    }
}
