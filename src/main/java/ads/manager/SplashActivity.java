/*
 * Runs the launch screen: after a consent dialog and permission prompts it shows a splash ad in a
 * container, then opens the activity class passed in the launch intent's "targetClass" extra.
 * onCreate leads to initView and then showPrivacyPolicy. That leads to requestPermissions and then
 * loadSplash, or straight to the jump when AppConfig.instance.loadSplashAd is false. A
 * CountDownTimer opens the target if no ad callback cancels it first. The canJump flag, shared by
 * ad callbacks and lifecycle methods, holds the jump back until the activity is in the foreground.
 */
package ads.manager;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.callback.ResultCallback;
import app.permission.ui.PrivacyPolicyDialog;
import app.adconfig.PermissionUtils;
import app.adconfig.PrefsHelper;
import app.adconfig.SplashController;

import lib.track.core.aop.ClickAspect;
import lib.stats.core.AnalyticsTracker;

import com.blankj.utilcode.util.SPStaticUtils;
import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.util.NetworkUtils;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;

/**
 * 启动前广告
 */
public abstract class SplashActivity extends FragmentActivity {

    private static final String TAG = SplashActivity.class.getName();
    private PrivacyPolicyDialog privacyDialog;

    private ImageView backgroundImage;
    private FrameLayout splashContainer;
    /**
     * Starts at 5 and drops by one per tick; it is read only when the timer below is built, so the
     * timer length stays 5000 ms even if a subclass assigns another value later.
     */
    protected int countdownSeconds = 5;
    /**
     * Fallback with 1000 ms ticks that finishes 5000 ms after start() unless an ad callback or
     * onDestroy cancels it first.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
        //毫秒为单位倒计时
        @Override
        public void onTick(long millisUntilFinished) {
            countdownSeconds--;
            Log.d(TAG, "Request countdown = " + countdownSeconds);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "requestTimer finish");
            // Bypasses the canJump gate, so an ad request that never calls back still leads to the
            // target.
            NetworkUtils.jumpToActivity(SplashActivity.this, getTargetClass(), true);
        }
    };
    /**
     * Two-step gate: while false, jumpToTarget only sets it true, and the next jumpToTarget or
     * onResume does the jump; onPause clears it. Example: the ad closes while another screen has
     * paused this activity, so jumpToTarget sets it true and the following onResume jumps.
     */
    private boolean canJump = false;


    //**************** 权限请求 *****************/
    private void requestPermissions() {
        // 申请权限时打点
        AnalyticsTracker.onEvent(this, "by_checkp", "开屏界面_权限请求", (Bundle) null);
        // Asks for phone state (request code 100), then storage (101) inside that callback; the
        // second request is made whatever the first result was, and the ad or jump follows
        // whatever the second result was.
        PermissionUtils.requestPermission(this, Manifest.permission.READ_PHONE_STATE, 100, new ResultCallback() {
            @Override
            public void onResult(boolean result, int requestCode) {
                Log.d(TAG, "checkResult READ_PHONE_STATE: " + result);
                AnalyticsTracker.onEvent(SplashActivity.this, "by_checkphone", "开屏界面_电话权限授权成功", (Bundle) null);
                PermissionUtils.requestPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 101, new ResultCallback() {
                    @Override
                    public void onResult(boolean result, int requestCode) {
                        AnalyticsTracker.onEvent(SplashActivity.this, "by_checkstorage", "开屏界面_读写权限授权成功", (Bundle) null);
                            // With splash ads off, canJump is set first so jumpToTarget jumps at
                            // once instead of only arming the gate.
                            if (AppConfig.instance.loadSplashAd) {
                                loadAndDisplay();
                            } else {
                                //跳转
                                canJump = true;
                                jumpToTarget();
                            }
                    }
                }, true);
            }
        }, true);
    }

    private void showPrivacyPolicy() {
        // The agreement flag persists in SPStaticUtils, so once the user agrees, later launches
        // skip the dialog and go straight to the permission prompts.
        if (SPStaticUtils.getBoolean("isPrivacyPolicyAgree", false)) {
            requestPermissions();
        } else {
            privacyDialog = new PrivacyPolicyDialog(this);
            privacyDialog.setPermissions(AppConfig.instance.notices);
            privacyDialog.setAgreeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAspect.onClick(v);
                    AnalyticsTracker.onEvent(SplashActivity.this, "by_policy_agree0", "开屏界面_同意用户协议", (Bundle) null);
                    // The disagree flag lives in PrefsHelper, a separate store; it marks a user
                    // who declined earlier, so agreeing now also sends the by_policy_agree1 event.
                    if (((Boolean) PrefsHelper.getPreference(SplashActivity.this, "isPrivacyPolicyDisagree", false)).booleanValue()) {
                        AnalyticsTracker.onEvent(SplashActivity.this, "by_policy_agree1", "开屏界面_先不同意后同意用户协议", (Bundle) null);
                    }
                    SPStaticUtils.put("isPrivacyPolicyAgree", true);
                    requestPermissions();
                }
            });
            privacyDialog.setDisagreeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAspect.onClick(v);
                    // Declining is recorded only while no agreement is stored; either way the flow
                    // skips the permission prompts and goes to the ad or the jump.
                    if (SPStaticUtils.getBoolean("isPrivacyPolicyAgree", false)) {
                    } else {
                        AnalyticsTracker.onEvent(SplashActivity.this, "by_policy_disagree", "开屏界面_不同意用户协议", (Bundle) null);
                        PrefsHelper.putPreference(SplashActivity.this, "isPrivacyPolicyDisagree", true);
                    }
                    Log.e("SBI-->", AppConfig.instance.loadSplashAd + "-----adLogger");
                    if (AppConfig.instance.loadSplashAd) {
                        loadAndDisplay();
                    } else {
                        canJump = true;
                        jumpToTarget();
                    }
                }
            });
            // Both link listeners ignore the url argument and open the address from AppConfig: the
            // Zh field when the default locale language is "zh", the En field otherwise.
            privacyDialog.setProlicyListener(new PrivacyPolicyDialog.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    PrivacyPolicyWebActivity.start(SplashActivity.this, AppConfig.instance.getPrivacyPolicyUrl());
                }
            });
            privacyDialog.setProtocolListener(new PrivacyPolicyDialog.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    PrivacyPolicyWebActivity.start(SplashActivity.this, AppConfig.instance.getUserAgreementUrl());
                }
            });
            privacyDialog.show();
        }
    }
    //**************** 权限请求 end *****************/


    /**
     * 启动 Intent 是否带有 targetClass
     */
    private boolean hasTargetClass() {
        Class targetClass = getIntent() != null ? (Class) getIntent().getSerializableExtra("targetClass") : null;
        Log.i(TAG, "targetClass:" + targetClass);
        return targetClass != null;
    }

    private void loadAndDisplay() {
        Log.i(TAG, "loadAndDisplay");
        // Either branch loads the splash; the target-class check only adds a log line.
        if (!hasTargetClass()) {
            loadSplash();
        } else {
            loadSplash();
        }
    }

    private void loadSplash() {
        Log.i(TAG, "loadSplash");
        // Started before the ad request so a request that never answers still ends at the 5 s
        // fallback.
        countDownTimer.start();
        //拉屏广告
        AdManager.getInstance().showAd2(this, splashContainer, 8, 0, 1, new AdListener() {

            @Override
            public void onAdClose(AdBean adBean) {
                Log.i(TAG, "splash onCloseClick");
                countDownTimer.cancel();
                jumpToTarget();
            }


            @Override
            public void onAdError(int errCode, String msg, AdBean bean) {
                Log.e("adLogger", TAG + " onLoadFailed");
                // Only an error whose bean reports time index 2 ends the splash here; with any
                // other index the timer keeps running and its onFinish opens the target.
                if (bean.getTimeIndex() == 2) {
                    countDownTimer.cancel();
                    jumpToTarget();
                }
            }

            @Override
            public void onAdLoad(AdBean adBean) {
                Log.i(TAG, "onLoaded");
                // Loading cancels the fallback, so from here the jump depends on a later callback
                // that calls jumpToTarget.
                countDownTimer.cancel();
            }

            @Override
            public void onAdReward(AdBean adBean) {

            }

            @Override
            public void onAdClick(AdBean bean) {
                Log.i(TAG, "onLoaded");
                // Arms the gate; if the click takes the user away, onPause clears it again and the
                // jump waits for onResume together with a close callback.
                canJump = true;
                countDownTimer.cancel();
            }

            @Override
            public void onAdCached(AdBean adBean) {

            }

            @Override
            public void onAdShow(AdBean bean) {
                Log.i(TAG, "onAdExposure");
                countDownTimer.cancel();
            }

            @Override
            public void onVideoComplete(AdBean bean) {
                Log.i(TAG, "splash onComplete");
                countDownTimer.cancel();
                jumpToTarget();
            }

            @Override
            public void onVideoClose(AdBean bean) {
                Log.i(TAG, "onDismiss");
                countDownTimer.cancel();
                jumpToTarget();
            }

            @Override
            public void onAdTimeout(AdBean adBean) {
                Log.e(TAG, "onTimeOut");
                countDownTimer.cancel();
                jumpToTarget();
            }


        });
    }


    private void initView() {
        splashContainer = findViewById(ViewIds.ll_splash_ad);
        backgroundImage = findViewById(ViewIds.im_bg);
        // The value returned by getLayoutId is used as the background image resource, so a
        // subclass must return a drawable id.
        backgroundImage.setImageResource(getLayoutId());
        // Must follow the container lookup, because loadSplash, reached from here, hands
        // splashContainer to the ad call.
        showPrivacyPolicy();
    }


    // 设置不可返回
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, down and up, so back cannot leave the splash.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this is not the task's root, another activity already sits below it; the splash
        // then runs only if SplashController asks for it.
        if (!isTaskRoot()) {//判断当前activity是不是所在任务栈的根
            if (!SplashController.getInstance().getNeedShowSplash()) {
                Log.i(TAG, "no splash");
                finish();
                return;
            }
        }

        // Cleared each time the splash is shown, so later non-root launches finish at once until
        // the flag is set back to true.
        SplashController.getInstance().setNeedShowSplash(false);

        setContentView(LayoutIds.activity_splash_ad);

        AnalyticsTracker.onEvent(this, "by_come", "开屏界面_进入", (Bundle) null);

        initView();
    }

    public abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onEvent(this, "by_onDestroy", "开屏界面_结束", (Bundle) null);
        canJump = false;
        // Cancelling keeps the timer's onFinish from opening the target after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarms the gate so a jump requested while paused is deferred to onResume.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // A jump armed during the pause happens now; otherwise the gate is armed here so the next
        // jumpToTarget goes through.
        if (canJump) {
            NetworkUtils.jumpToActivity(this, getTargetClass(), true);
        }
        canJump = true;
    }

    /**
     * Returns the Class in the intent's targetClass extra, or null when the intent or the extra is
     * absent; every jump in this class passes this value to NetworkUtils.jumpToActivity.
     */
    public Class getTargetClass() {
        Class clazz = null;
        if (getIntent() != null) {
            clazz = (Class) getIntent().getSerializableExtra("targetClass");
            Log.d("target---", "getTargetActivity :" + (clazz == null ? "null" : clazz.getSimpleName()));
            return clazz;
        } else {
            Log.d("target---", "getTargetActivity is null");
        }
        return clazz;
    }


    //跳转
    protected void jumpToTarget() {
        // From an unarmed state two calls are needed, or one call followed by onResume; the first
        // call only arms the gate.
        if (canJump) {
            NetworkUtils.jumpToActivity(this, getTargetClass(), true);
        } else {
            canJump = true;
        }
    }

}
