/*
 * Runs the home screen of a video tool. Four editing features (format conversion, audio
 * extraction, compression and dubbing) are gated behind valid access, a gold_unlock flag, or a
 * count of free uses kept in PrefsManager. A tapped feature either opens SelectVideoActivity
 * through a storage-permission request in startSelectVideo or, when no free uses remain, shows a
 * reward dialog or a VIP dialog. A finished rewarded video arrives as an EventBus AdapterHolder
 * event that adds a free use and, if the dialog's watch button started it, sets a flag that
 * onResume consumes to count down plays. onResume also resets the daily claim count and grants one
 * free use per new calendar day.
 */
package com.example.fengqilin.videoconversion.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.manager.AdapterHolder;
import ads.manager.AppConfig;
import lib.core.ads.BaseActivity;
import app.callback.ResultCallback;
import app.adconfig.PermissionUtils;
import lib.frame.core.util.PrefsManager;
import app.login.LoginManager;
import app.login.PayConfig;
import lib.stats.core.AnalyticsTracker;
import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.fengqilin.videoconversion.DemoApplication;
import com.example.fengqilin.videoconversion.dialog.RewardDialog;
import com.example.fengqilin.videoconversion.dialog.VipHomeDialog;
import com.example.fengqilin.videoconversion.dialog.VipTipDialog;
import com.example.fengqilin.videoconversion.util.AdUrls;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.cysano.adadapter.AdBean;
import com.cysano.login.utils.AccountUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    /**
     * Assigned in initView. getBannerAdLayout falls back to a lookup while this is still null, and
     * onResume hides it for users with valid access.
     */
    private RelativeLayout bannerAdLayout;
    /**
     * Target of the Glide GIF load in initView. Tapping it opens the web page for
     * AdUrls.activityAdUrl.
     */
    private ImageView floatAdImage;
    /**
     * Container of the floating ad. It is hidden by its close button, by a failed GIF load, and in
     * onResume for users with valid access.
     */
    private RelativeLayout floatAdLayout;

    /**
     * 免费次数
     */
    private TextView freeTimesText;

    //再获取免费次数
    private LinearLayout getMoreLayout;

    /**
     * 1，格式转换，
     * 2，音频提取，
     * 3，视频压缩，
     * 4，视频配音
     */
    private int conversionType = 1;
    /**
     * Feature type codes sent as the activityType extra. With conversionType they run 1 to 4,
     * while clickedType uses 0 to 3 for the same features.
     */
    private int audioExtractionType = 2;
    private int compressionType = 3;
    private int dubbingType = 4;


    /**
     * Cache of the persisted rewardFrequency, reloaded and reset on a new day in onResume. The
     * checks written as 2 >= rewardCount pass for 0, 1 and 2, so at most three claims a day pass.
     * The reward event does not update this field, so a new claim counts only after the next
     * onResume.
     */
    private int rewardCount = 0;


    /**
     * Set by the reward-complete event only when videoAdClicked is true. onResume consumes it once
     * and clears it.
     */
    private boolean playRewardPending = false;

    /**
     * Set when the reward dialog's watch button is tapped and cleared when startSelectVideo gets
     * permission and opens the picker. Ads started from the get-more button do not set it
     * themselves.
     */
    private boolean videoAdClicked = false;

    /**
     * Index 0 to 3 of the last tapped feature, which onResume maps back to a type code. For
     * example, 0 maps to conversionType (1) and 1 maps to audioExtractionType (2).
     */
    private int clickedType;

    /**
     * 观看广告的对话框 需要注意的是：再不够免费次数的时候才去调去，且要判断播放次数
     */
    private void showRewardDialog() {
        AnalyticsTracker.onPageStart(MainActivity.class.getSimpleName() + "RewardDialog");
        // All three callbacks share one block. The first time any of them runs, unless
        // show_tt_freetimes is already true or newNewUser is set, it reveals the free-use label
        // and the get-more button and persists show_tt_freetimes, so later callbacks skip it. The
        // rewardCount >= 0 test passes for any non-negative count.
        RewardDialog dialog = new RewardDialog(this, com.xinmang.videoconvert.R.style.dialog, new RewardDialog.RewardListener() {
            @Override
            public void onReward() {      //观看广告
                // showRewardAd is called before videoAdClicked is marked. The completion event
                // reads that flag to decide whether onResume should count a play.
                showRewardAd();
                AnalyticsTracker.onEvent(MainActivity.this.getClass().getSimpleName() + "-" + "RewardDialog" + "-" + "VideoAdBtn");
                videoAdClicked = true;
                if (!(Boolean) PrefsManager.getInstance().get("show_tt_freetimes", false)) {

                    if (!(Boolean) PrefsManager.getInstance().get("newNewUser", false)) {
                        if (rewardCount >= 0) {
                            if (freeTimesText != null) {
                                freeTimesText.setVisibility(View.VISIBLE);
                                PrefsManager.getInstance().put("show_tt_freetimes", true);
                                // The label shows new_times as stored at this moment; onResume
                                // refreshes it later.
                                freeTimesText.setText("免费次数：" + PrefsManager.getInstance().get("new_times", 0));
                            }
                            if (getMoreLayout != null) {
                                getMoreLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onVip() {       //购买VIP
                // Opens NewVipActivity, then runs the same one-time reveal as onReward.
                Intent intent = new Intent(MainActivity.this, NewVipActivity.class);
                startActivity(intent);
                AnalyticsTracker.onEvent(MainActivity.this.getClass().getSimpleName() + "-" + "RewardDialog" + "-" + "okBtn");

                if (!(Boolean) PrefsManager.getInstance().get("show_tt_freetimes", false)) {

                    if (!(Boolean) PrefsManager.getInstance().get("newNewUser", false)) {
                        if (rewardCount >= 0) {
                            if (freeTimesText != null) {
                                freeTimesText.setVisibility(View.VISIBLE);
                                PrefsManager.getInstance().put("show_tt_freetimes", true);
                                freeTimesText.setText("免费次数：" + PrefsManager.getInstance().get("new_times", 0));
                            }
                            if (getMoreLayout != null) {
                                getMoreLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onClose() {       //关闭对话框
                // Closing the dialog also triggers the reveal, so the label appears after any use
                // of the dialog.
                AnalyticsTracker.onEvent(MainActivity.this.getClass().getSimpleName() + "-" + "RewardDialog" + "-" + "close_dialog_icon");

                if (!(Boolean) PrefsManager.getInstance().get("show_tt_freetimes", false)) {

                    if (!(Boolean) PrefsManager.getInstance().get("newNewUser", false)) {
                        if (rewardCount >= 0) {
                            if (freeTimesText != null) {
                                freeTimesText.setVisibility(View.VISIBLE);
                                PrefsManager.getInstance().put("show_tt_freetimes", true);
                                freeTimesText.setText("免费次数：" + PrefsManager.getInstance().get("new_times", 0));
                            }
                            if (getMoreLayout != null) {
                                getMoreLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
        // The remaining claim count is 3 minus the stored rewardFrequency, read from prefs rather
        // than from rewardCount. For example, a stored 1 shows 2.
        dialog.setFrequency("每天最多领取 3 次，剩余：" + (3 - (Integer) PrefsManager.getInstance().get("rewardFrequency", 0)) + " 次");
        // Back presses and outside taps do not dismiss the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 再次提高免费使用次数的对话框 需要注意的是：再不够免费次数的时候才去调去
     */
    private void showVipDialog() {
        // Shown when a feature is tapped with no free uses and rewardCount above 2, or when a play
        // countdown in onResume has not reached zero.
        AnalyticsTracker.onPageStart(MainActivity.class.getSimpleName() + "VipTishiDialog");
        VipTipDialog tipDialog = new VipTipDialog(this, com.xinmang.videoconvert.R.style.dialog, new VipTipDialog.VipTipListener() {
            @Override
            public void onCancel() {
                AnalyticsTracker.onEvent(MainActivity.this.getClass().getSimpleName() + "-" + "VipDialog" + "-" + "VideoAdBtn" + "-new");
            }

            @Override
            public void onConfirm() {

                // clickPosition separates this entry point from the home button's mainActivity_btn
                // in vip_clicks. A JSON failure is only printed, and the purchase screen still
                // opens.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("clickPosition", "mainActivity_notimes");
                    EventLogger.logEvent("vip_clicks", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(MainActivity.this, NewVipActivity.class);
                startActivity(intent);
                AnalyticsTracker.onEvent(MainActivity.this.getClass().getSimpleName() + "-" + "VipDialog" + "-" + "okBtn");
            }

            @Override
            public void onVipClick() {
                // A logged-in user gets a toast. Others get LoginManager's login dialog, which
                // Event(String) later dismisses.
                if (AccountUtils.isLoggedIn()) {
                    ToastUtils.showShort("您已登录！");
                } else {
                    LoginManager.getInstance().showLoginDialog(MainActivity.this);
                }
                // 此处为监听器自身的类名
                AnalyticsTracker.onEvent(getClass().getSimpleName() + "-" + "VipDialog" + "-" + "loginBtn");
            }
        });
        tipDialog.setMessage("我知道了");
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }


    @Override
    public void setAdAdapter(AdBean adBean) {
    }

    @Override
    public int getAdPosition() {
        return 0;
    }

    @Override
    public RelativeLayout getBannerAdLayout() {
        // Falls back to findViewById when called before initView has assigned the field.
        return bannerAdLayout != null ? bannerAdLayout : (RelativeLayout) findViewById(com.xinmang.videoconvert.R.id.bannerAdLayout1);
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        // Any String posted on the bus is handled here on the main thread. It closes the login
        // dialog and, when PayConfig.vipVisible is false, asks LoginManager to recheck VIP status.
        // The string itself is only logged.
        LoginManager.getInstance().dismissLoginDialog();
        if (!PayConfig.vipVisible) {
            LoginManager.getInstance().checkVipStatus(this);
        }
        Log.i("http", "Event:" + event);
    }

    /**
     * 初始化视图
     */
    public void initView() {


        // The dialogs and onResume null-check these two views, but initView uses them directly, so
        // the layout must contain both ids.
        freeTimesText = findViewById(com.xinmang.videoconvert.R.id.tt_freetimes);

        getMoreLayout = findViewById(com.xinmang.videoconvert.R.id.ll_getmore);

        // The label and the get-more button show only when show_tt_freetimes is already true,
        // there is no valid access, and newNewUser is false. Every other combination hides both.
        if ((Boolean) PrefsManager.getInstance().get("show_tt_freetimes", false) && !AccountUtils.hasValidAccess(this)) {

            if (!(Boolean) PrefsManager.getInstance().get("newNewUser", false)) {

                freeTimesText.setVisibility(View.VISIBLE);
                getMoreLayout.setVisibility(View.VISIBLE);

            } else {

                freeTimesText.setVisibility(View.GONE);
                getMoreLayout.setVisibility(View.GONE);

            }

        } else {
            freeTimesText.setVisibility(View.GONE);
            getMoreLayout.setVisibility(View.GONE);
        }

        getMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            //再免费获取使用次数
                // Every click listener in this class first passes its view to ClickAspect.onClick.
                ClickAspect.onClick(v);

                // Only new_times exactly 4 is refused; values above and below 4 take the same
                // path. For example, new_times 2 with rewardCount 1 plays an ad, while rewardCount
                // 3 gets the daily-limit toast.
                if ((Integer) PrefsManager.getInstance().get("new_times", 0) > 4) {
                    if (2 >= rewardCount) {
                        showRewardAd();
                    } else {
                        Toast.makeText(MainActivity.this, "每天最多领取 3 次免费机会！", Toast.LENGTH_LONG).show();
                    }
                } else if ((Integer) PrefsManager.getInstance().get("new_times", 0) == 4) {

                    Toast.makeText(MainActivity.this, "最多有 4 次免费使用机会！", Toast.LENGTH_LONG).show();

                } else {

                    if (2 >= rewardCount) {
                        showRewardAd();
                    } else {
                        Toast.makeText(MainActivity.this, "每天最多领取 3 次免费机会！", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        //A/B 测试分组
        DemoApplication.type = EventLogger.getConfig("type", "");
        //打印log
        Log.i("111", "initABTest: " + DemoApplication.type);

        //记录首次使用时间
        long firstTime = SPUtils.getInstance("user_info").getLong("firstTime", 0L);

        // The first-use timestamp is written only in the discount group, and only while the stored
        // value is still 0.
        if (DemoApplication.getType().equals("discount")) {
            if (firstTime == 0L) {
                long time = new Date().getTime();
                SPUtils.getInstance("user_info").put("firstTime", time);
            }
        }

        //VIP价格：月度5.99，季度12.99，年度29.99
        PayConfig.monthPrice = 5.99;
        PayConfig.quarterPrice = 12.99;
        PayConfig.yearPrice = 29.99;


        LinearLayout linearLayout = findViewById(com.xinmang.videoconvert.R.id.toolbarLayout);
        // 状态栏透明化
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#00000000"));
        // The cast requires toolbarLayout to sit in a RelativeLayout. A top margin equal to the
        // status bar height keeps the toolbar out from under the translucent status bar.
        RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        statusBarParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        linearLayout.setLayoutParams(statusBarParams);
        StatusBarUtils.setStatusBarDarkMode(this, true);

        // Assigned before the close listener and the Glide listener below, which both read
        // floatAdLayout.
        bannerAdLayout = findViewById(com.xinmang.videoconvert.R.id.bannerAdLayout1);
        floatAdLayout = findViewById(com.xinmang.videoconvert.R.id.floatAdLayout);
        floatAdImage = findViewById(com.xinmang.videoconvert.R.id.floatAdImage);

        Log.e("SBI-->", (Boolean) PrefsManager.getInstance().get("is_Frist_Login", false) + "-->" + PrefsManager.getInstance().get("new_times", 0));

        // Each feature button follows the same ladder. Valid access or gold_unlock opens the
        // picker. Otherwise, when is_Frist_Login is true and new_times is 0 or less, rewardCount
        // up to 2 shows the reward dialog and above 2 shows the VIP dialog. Every other case opens
        // the picker. Trace: no access, not unlocked, is_Frist_Login true, new_times 0,
        // rewardCount 3 gives showVipDialog.
        findViewById(com.xinmang.videoconvert.R.id.conversionImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //格式转换
                ClickAspect.onClick(v);

                //设置点击了那种功能
                clickedType = 0;
                // clickedType is set before any branch, so onResume can reopen this feature after
                // an unlock.
                TCAgent.onEvent(MainActivity.this, "首页-格式转换");

                if (!AccountUtils.hasValidAccess(MainActivity.this)) {

                    if ((Boolean) PrefsManager.getInstance().get("gold_unlock", false)) {   //解锁状态

                        startSelectVideo(conversionType);
                    } else {    //上锁

                        if ((Boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {
                            if ((Integer) PrefsManager.getInstance().get("new_times", 0) <= 0) {
                                if (2 >= rewardCount) {
                                    showRewardDialog();
                                } else {
                                    showVipDialog();
                                }
                            } else {
                                startSelectVideo(conversionType);
                            }

                        } else {

                            startSelectVideo(conversionType);
                        }
                    }


                } else {        //VIP用户
                    startSelectVideo(conversionType);
                }
            }
        });
        // Same gating as format conversion, with clickedType 1 and type code 2.
        findViewById(com.xinmang.videoconvert.R.id.audioExtractionImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //音频提取
                ClickAspect.onClick(v);

                clickedType = 1;

                TCAgent.onEvent(MainActivity.this, "首页-音频提取");

                if (!AccountUtils.hasValidAccess(MainActivity.this)) {


                    if ((Boolean) PrefsManager.getInstance().get("gold_unlock", false)) {
                        startSelectVideo(audioExtractionType);
                    } else {

                        if ((Boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {

                            if ((Integer) PrefsManager.getInstance().get("new_times", 0) <= 0) {
                                if (2 >= rewardCount) {
                                    showRewardDialog();
                                } else {
                                    showVipDialog();
                                }
                            } else {
                                startSelectVideo(audioExtractionType);
                            }
                        } else {

                            startSelectVideo(audioExtractionType);
                        }

                    }

                } else {
                    startSelectVideo(audioExtractionType);
                }
            }
        });
        // Same gating, with clickedType 2 and type code 3.
        findViewById(com.xinmang.videoconvert.R.id.compressionImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //视频压缩
                ClickAspect.onClick(v);

                clickedType = 2;

                TCAgent.onEvent(MainActivity.this, "首页-视频压缩");

                if (!AccountUtils.hasValidAccess(MainActivity.this)) {

                    if ((Boolean) PrefsManager.getInstance().get("gold_unlock", false)) {

                        startSelectVideo(compressionType);
                    } else {

                        if ((Boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {
                            if ((Integer) PrefsManager.getInstance().get("new_times", 0) <= 0) {
                                if (2 >= rewardCount) {
                                    showRewardDialog();
                                } else {
                                    showVipDialog();
                                }
                            } else {
                                startSelectVideo(compressionType);
                            }
                        } else {

                            startSelectVideo(compressionType);
                        }


                    }


                } else {
                    startSelectVideo(compressionType);
                }
            }
        });
        // Same gating, with clickedType 3 and type code 4.
        findViewById(com.xinmang.videoconvert.R.id.dubbingImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     //视频配音
                ClickAspect.onClick(v);

                clickedType = 3;

                TCAgent.onEvent(MainActivity.this, "首页-视频配音");

                if (!AccountUtils.hasValidAccess(MainActivity.this)) {

                    if ((Boolean) PrefsManager.getInstance().get("gold_unlock", false)) {

                        startSelectVideo(dubbingType);

                    } else {

                        if ((Boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {
                            if ((Integer) PrefsManager.getInstance().get("new_times", 0) <= 0) {
                                if (2 >= rewardCount) {
                                    showRewardDialog();
                                } else {
                                    showVipDialog();
                                }
                            } else {
                                startSelectVideo(dubbingType);
                            }
                        } else {

                            startSelectVideo(dubbingType);
                        }

                    }


                } else {
                    startSelectVideo(dubbingType);
                }
            }
        });
        findViewById(com.xinmang.videoconvert.R.id.myFileImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {             //我的作品
                ClickAspect.onClick(v);
                TCAgent.onEvent(MainActivity.this, "首页-我的作品");
                // Requests storage permission with code 1000. The callback opens MyFileActivity
                // only when the request succeeded and the code matches.
                PermissionUtils.requestPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000, new ResultCallback() {
                    @Override
                    public void onResult(boolean requestOK, int requestCode) {
                        if (requestOK) {
                            if (requestCode == 1000) {
                                Intent intent = new Intent(MainActivity.this, MyFileActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }, false);
            }
        });
        findViewById(com.xinmang.videoconvert.R.id.setImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            //设置
                ClickAspect.onClick(v);
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        findViewById(com.xinmang.videoconvert.R.id.vipImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            //VIP
                ClickAspect.onClick(v);

                // Persists vipBtnClicked in the user_info store before the vip_clicks event and
                // the purchase screen.
                SPUtils.getInstance("user_info").put("vipBtnClicked", true);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("clickPosition", "mainActivity_btn");
                    EventLogger.logEvent("vip_clicks", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(MainActivity.this, NewVipActivity.class);
                startActivity(intent);
            }
        });
        findViewById(com.xinmang.videoconvert.R.id.closeFloatImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            //关闭浮动广告
                ClickAspect.onClick(v);
                // Only hides the container; no code in this class shows it again.
                floatAdLayout.setVisibility(View.GONE);
            }
        });
        // Loads AdUrls.imageAdUrl as an animated GIF into floatAdImage. On failure the whole float
        // container is hidden rather than left as an empty frame. Both listener methods return
        // false, so Glide's default handling still runs.
        RequestBuilder<GifDrawable> builder = Glide.with(MainActivity.this).asGif();
        builder.load(AdUrls.imageAdUrl);
        builder.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (floatAdLayout != null && floatAdLayout.getVisibility() == View.VISIBLE) {
                    floatAdLayout.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        builder.into(floatAdImage);
        floatAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            //浮动广告
                ClickAspect.onClick(v);
                // The URL and title reach BaseWebViewActivity as the webUrl and title extras.
                Intent intent = new Intent(MainActivity.this, BaseWebViewActivity.class);
                intent.putExtra("webUrl", AdUrls.activityAdUrl);
                intent.putExtra("title", "领取福利");
                startActivity(intent);
            }
        });

        findViewById(com.xinmang.videoconvert.R.id.goldImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                Intent intent = new Intent(MainActivity.this, GoldActivity.class);
                startActivity(intent);

            }
        });

        // Runs last, after bannerAdLayout has been assigned above.
        loadBannerAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById lookups depend on this layout.
        setContentView(jiguang.chat.R.layout.activity_main);
        AnalyticsTracker.onPageStart(MainActivity.class.getSimpleName());

        // adEnabled is inherited from BaseActivity and is switched on for this screen.
        adEnabled = true;

        AccountUtils.requireLoginOrPrompt(this);

        // Registered before initView so String and AdapterHolder events reach this instance;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initView();



        // The home VIP dialog needs four conditions: the configured dialog is home_vip, the user
        // lacks valid access, VipPrefs.checkHourlyFirstRun is true, and the shown flag is unset.
        // The flag is stored before showing, so the dialog stays hidden while the flag remains
        // set.
        if (DemoApplication.getVipDialog().equalsIgnoreCase("home_vip") && !AccountUtils.hasValidAccess(this)) {

            if (VipPrefs.checkHourlyFirstRun() && !VipPrefs.isHomeDialogShown()) {
                VipPrefs.setHomeDialogShown(true);
                VipHomeDialog homeDialog = new VipHomeDialog(MainActivity.this);
                homeDialog.showDialog();
            }
        }
        // Copies watermark1.png from assets into the cache directory; the boolean result is not
        // used here.
        copyAssetToCache("watermark1.png");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregister runs only for an instance that is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AnalyticsTracker.onPageEnd(MainActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recomputed on every pause, so a purchase made while away turns off the splash ad as
        // the app leaves this screen.
        if (AccountUtils.hasValidAccess(this)) {
            AppConfig.instance.showSplash = false;
            AppConfig.instance.loadSplashAd = false;
        } else {
            AppConfig.instance.showSplash = true;
            AppConfig.instance.loadSplashAd = true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled. A denied or empty result shows the storage-permission
        // toast, and a grant does nothing.
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(MainActivity.this, "为了您的正常使用，请给应用授予存储权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after a reward video started from the dialog's watch button. video_plays holds
        // the plays still needed (default VipPrefs.getDefaultValue()) and is decremented by one.
        // At 0, gold_unlock is set and the feature in clickedType reopens. Otherwise the new count
        // is saved and the VIP dialog shows. Example: a stored 3 becomes 2, the toast shows 2
        // remaining, and 2 is saved.
        if (playRewardPending) {

            int playCount = (Integer) PrefsManager.getInstance().get("video_plays", VipPrefs.getDefaultValue());      //剩余需观看视频次数
            playCount--;
            if (playCount == 0) {
                Toast.makeText(this, " 解锁成功 ", Toast.LENGTH_LONG).show();      //观看次数为0，解锁成功

                PrefsManager.getInstance().put("gold_unlock", true);      //设置解锁状态

                // A clickedType outside 0 to 3 matches no case, so nothing opens.
                switch (clickedType) { //0：格式转换，1：音频提取，2：视频压缩，3：视频配音
                    case 0:         //格式转换
                        startSelectVideo(conversionType);
                        break;
                    case 1:         //音频提取
                        startSelectVideo(audioExtractionType);
                        break;
                    case 2:         //视频压缩
                        startSelectVideo(compressionType);
                        break;
                    case 3:         //视频配音
                        startSelectVideo(dubbingType);
                        break;
                }


            } else {
                Toast.makeText(this, " 观看完成！（剩余：" + playCount + " 次 ）", Toast.LENGTH_LONG).show();      //剩余超过零的观看次数
                PrefsManager.getInstance().put("video_plays", playCount);    //设置剩余的观看次数

                showVipDialog();        //再免费获取使用次数
            }

            // Cleared so a later resume without a new reward event does not count another play.
            playRewardPending = false;
        }


        // Valid-access users get the ads and the free-use controls hidden, and the daily
        // bookkeeping below is skipped.
        if (AccountUtils.hasValidAccess((this))) {
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
            if (floatAdLayout != null) {
                floatAdLayout.setVisibility(View.GONE);
            }
            if (freeTimesText != null) {
                freeTimesText.setVisibility(View.GONE);
            }
            if (getMoreLayout != null) {
                getMoreLayout.setVisibility(View.GONE);
            }
        } else {

            // Reloaded from the persisted claim count on every resume; the day check below may
            // zero it.
            rewardCount = (Integer) PrefsManager.getInstance().get("rewardFrequency", 0);       //时间周期，最多3次

            //设置上次的时间;以及免费的次数
            long currentTime = System.currentTimeMillis();      //当前时间
            long lastTime = (Long) PrefsManager.getInstance().get("lastTime", (long) 0);      //最后时间，获取免费使用次数用
            // On first run, lastTime is stored as now, but the local lastTime stays 0. The day
            // check below therefore compares with the epoch, finds an earlier day, and resets at
            // once.
            if (lastTime == 0) {

                PrefsManager.getInstance().put("lastTime", currentTime);
            }
            //是否为不同的一天
            if (isDifferentDay(currentTime, lastTime)) {

                // Zeroes the claim count and moves lastTime to now, so the three-a-day limit
                // starts over. For is_Frist_Login users it also queues one free use in free_times.
                rewardCount = 0;
                PrefsManager.getInstance().put("rewardFrequency", 0);               //设置领取了的次数
                PrefsManager.getInstance().put("lastTime", currentTime);

                if ((Boolean) PrefsManager.getInstance().get("is_Frist_Login", false)) {

                    PrefsManager.getInstance().put("free_times", 1);
                }
            }

            // The queued use converts only when new_times is exactly 0: new_times becomes 1 and
            // free_times is cleared. With new_times 2, free_times stays 1 until a resume finds
            // new_times at 0.
            if ((Integer) PrefsManager.getInstance().get("new_times", 0) == 0 && (Integer) PrefsManager.getInstance().get("free_times", 0) == 1) {

                PrefsManager.getInstance().put("new_times", 1);
                PrefsManager.getInstance().put("free_times", 0);
            }


            if (freeTimesText != null) {

                // Refreshes the label after the reset and the conversion above.
                freeTimesText.setText("免费次数：" + PrefsManager.getInstance().get("new_times", 0));
            }
        }
    }

    /**
     * 是否是不同的一天
     *
     * @param timeMillis    当前时间戳
     * @param compareMillis 较旧的时间戳
     * @return 结果
     */
    private boolean isDifferentDay(long timeMillis, long compareMillis) {
        // Calendar.getInstance uses the device's default time zone, so day boundaries are local.
        Calendar today = Calendar.getInstance();
        Calendar compare = Calendar.getInstance();
        Date currentDate = new Date(timeMillis);
        Date compareDate = new Date(compareMillis);
        today.setTime(currentDate);
        compare.setTime(compareDate);
        return isDifferentDay(today, compare);
    }

    //激励视频观看完成回调
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void Event(AdapterHolder adapterHolder) {
        // Runs on the posting thread with priority 1, ahead of lower-priority subscribers to the
        // same event. Each completion adds one to new_times and to rewardFrequency. REWARDTIMES
        // also increases but stops at 3. Example: REWARDTIMES 3 and new_times 0 become REWARDTIMES
        // 3 and new_times 1.
        Log.e(MainActivity.class.getSimpleName(), "+++++++++---->");

        if ((Integer) PrefsManager.getInstance().get("REWARDTIMES", 0) < 3) {

            PrefsManager.getInstance().put("REWARDTIMES", (Integer) PrefsManager.getInstance().get("REWARDTIMES", 0) + 1);
        }

        PrefsManager.getInstance().put("new_times", (Integer) PrefsManager.getInstance().get("new_times", 0) + 1);
        PrefsManager.getInstance().put("rewardFrequency", (Integer) PrefsManager.getInstance().get("rewardFrequency", 0) + 1);
        Toast.makeText(this, "观看完成！次数 +1", Toast.LENGTH_SHORT).show();

        // Only ads launched after the reward dialog's watch button mark a pending play for
        // onResume.
        if (videoAdClicked)
            playRewardPending = true;
    }

    /**
     * 是否是不同的一天
     *
     * @param today   当前时间
     * @param compare 较旧的时间
     * @return 结果
     */
    private boolean isDifferentDay(Calendar today, Calendar compare) {
        // Returns true only when the first calendar is on a strictly later date, compared by year,
        // then month, then day. Equal or earlier dates, and a null argument, give false. Example:
        // same year with months 5 and 4 gives true; same year and month with days 10 and 10 gives
        // false.
        if (today != null && compare != null) {
            if (today.get(Calendar.YEAR) > compare.get(Calendar.YEAR)) {
                return true;
            } else if (today.get(Calendar.YEAR) == compare.get(Calendar.YEAR)) {
                if (today.get(Calendar.MONTH) > compare.get(Calendar.MONTH)) {
                    return true;
                } else if (today.get(Calendar.MONTH) == compare.get(Calendar.MONTH)) {
                    return today.get(Calendar.DAY_OF_MONTH) > compare.get(Calendar.DAY_OF_MONTH);
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 通过注册回调存储读写权限 来打开选择视频
     *
     * @param activityType 功能类型
     */
    private void startSelectVideo(int activityType) {
        // Opens SelectVideoActivity with the type code as the activityType extra only when the
        // callback reports success for code 1000. videoAdClicked is cleared then, so a later
        // reward is not taken as a dialog-started play.
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000, new ResultCallback() {
            @Override
            public void onResult(boolean requestOK, int requestCode) {
                if (requestOK) {
                    if (requestCode == 1000) {
                        Intent intent = new Intent(MainActivity.this, SelectVideoActivity.class);
                        intent.putExtra("activityType", activityType);
                        startActivity(intent);
                        videoAdClicked = false;
                    }
                }
            }
        }, false);
    }

    private boolean copyAssetToCache(String file) {

        try {
            File dir = getCacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File cacheFile = new File(dir, file);
            // An existing cache file over 10 bytes counts as already copied. A file of 10 bytes or
            // less is overwritten. A missing file is created first, and the method returns false
            // if creation fails.
            if (cacheFile.exists()) {
                if (cacheFile.length() > 10) {
                    return true;
                }
            } else {
                boolean result = cacheFile.createNewFile();
                if (result == false) {
                    return false;
                }
            }

            // Copies in 1024-byte chunks until read returns -1. Any IOException is printed and
            // reported as false.
            InputStream is = getAssets().open(file);
            FileOutputStream fos = new FileOutputStream(cacheFile);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
            is.close();
            fos.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


}
