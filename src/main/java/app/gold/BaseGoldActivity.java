/*
 * Runs a points screen where the user earns gold through a once-a-day sign-in and through reward
 * ads, up to a daily limit; subclasses set the texts, the rewards and up to four exchange rules.
 * All state lives in preferences: the gold total, the last sign-in time, the last rewarded-ad time
 * and the day's ad count. It therefore survives restarts and is read again on each use. onCreate
 * inflates the layout, initView binds the views and click handlers, and onResume refreshes the
 * shown total and count. An ad tap only checks the limit and calls showRewardAd; onRewarded counts
 * and pays, and onAdClosed shows the outcome.
 */
package app.gold;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.core.ads.BaseActivity;
import app.login.ColorIds;
import com.cysano.adadapter.Drawables;
import ads.manager.LayoutIds;
import ads.manager.ViewIds;

import app.adconfig.DateUtils;
import app.adconfig.PrefsHelper;
import app.adconfig.SafeClickListener;
import com.cysano.login.utils.StatusBarUtil;

import lib.track.core.aop.ClickAspect;

import com.cysano.adadapter.AdBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分中心
 *
 */
public abstract class BaseGoldActivity extends BaseActivity {

    public static final String TAG = BaseGoldActivity.class.getSimpleName();
    /**
     * Texts for the four rule rows; addExchangeRule keeps this list at four entries or fewer.
     */
    private List<String> exchangeRules = new ArrayList<>();
    private RelativeLayout signInBtn, watchVideoBtn;
    private ImageView ivBack, ivGold;
    private TextView tvGoldCenter;
    private TextView tvGoldExchangeRuleTitle;
    private TextView tvGoldNumber;
    private TextView tvGoldExchangeRule1, tvGoldExchangeRule2, tvGoldExchangeRule3, tvGoldExchangeRule4;
    /**
     * Gold paid per sign-in and per rewarded ad, both 10 until setSignInReward or
     * setWatchVideoReward replaces them.
     */
    private int signInGold = 10, watchVideoGold = 10;
    /**
     * Daily cap on rewarded ads. It is read at each tap and in updateWatchVideoText, so a new
     * value applies from the next check.
     */
    private int watchVideoMaxNum = 10;
    /**
     * Set when the ad reports a reward and cleared on close, so onAdClosed can tell a finished ad
     * from one closed early.
     */
    private boolean rewardPending = false;

    private TextView tvSignIn, tvSignInTitle, tvWatchVideo, tvWatchVideoTitle;
    /**
     * Prefix of the ad title; updateWatchVideoText appends the count and the cap to it.
     */
    private String watchVideoText = "看视频";
    //初始化控件
    private void initView() {


        // These lookups need the layout that onCreate sets before calling initView.
        ivBack = findViewById(ViewIds.iv_back);
        ivGold = findViewById(ViewIds.iv_gold);
        tvGoldCenter = findViewById(ViewIds.tv_gold_center);
        tvGoldNumber = findViewById(ViewIds.tv_gold_number);

        tvGoldExchangeRuleTitle = findViewById(ViewIds.tv_gold_exchange_rule_title);
        tvGoldExchangeRule1 = findViewById(ViewIds.tv_gold_exchange_rule_1);
        tvGoldExchangeRule2 = findViewById(ViewIds.tv_gold_exchange_rule_2);
        tvGoldExchangeRule3 = findViewById(ViewIds.tv_gold_exchange_rule_3);
        tvGoldExchangeRule4 = findViewById(ViewIds.tv_gold_exchange_rule_4);

        signInBtn = findViewById(ViewIds.rl_sign_in_btn);
        tvSignIn = findViewById(ViewIds.tv_sign_in);
        tvSignInTitle = findViewById(ViewIds.tv_sign_in_title);

        watchVideoBtn = findViewById(ViewIds.rl_watch_video_btn);
        tvWatchVideo = findViewById(ViewIds.tv_watch_video);
        tvWatchVideoTitle = findViewById(ViewIds.tv_watch_video_title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                finish();
            }
        });

        // The cast expects a stored long, matching the 0L default and the currentTimeMillis
        // written on sign-in; with no entry the time is the epoch. This only colours the button,
        // and the click handler checks again.
        long signInTime = (long) PrefsHelper.getPreference(this, "sp_sign_in", 0L);
        long daysDiff = DateUtils.daysBetween(new Date(signInTime), new Date());

        // A positive day gap from daysBetween means today's sign-in is still open, shown in red;
        // otherwise the button is grey.
        if (daysDiff > 0) {
            signInBtn.setBackground(getResources().getDrawable(Drawables.btn_bg_red));
        } else {
            signInBtn.setBackground(getResources().getDrawable(Drawables.btn_bg_grey));
        }

        signInBtn.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onValidClick() {
                // Reads the time again on each tap instead of reusing the value from setup. A
                // screen left open across days still allows the next sign-in, and a second tap on
                // the same day is refused.
                long signInTime = (long) PrefsHelper.getPreference(BaseGoldActivity.this, "sp_sign_in", 0L);
                long daysDiff = DateUtils.daysBetween(new Date(signInTime), new Date());

                if (daysDiff > 0) {
                    signInBtn.setBackground(getResources().getDrawable(Drawables.btn_bg_grey));

                    // Stores the current time as the sign-in time before paying, so the next check
                    // on the same day finds no gap.
                    PrefsHelper.putPreference(BaseGoldActivity.this, "sp_sign_in", System.currentTimeMillis());
                    addGold(signInGold);

                    Toast.makeText(BaseGoldActivity.this, " 签到成功！金币 +" + signInGold + " ", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(BaseGoldActivity.this, " 今天签到任务已完成 ", Toast.LENGTH_SHORT).show();

                }
            }

            // Taps that the click filter treats as too fast are ignored.
            @Override
            protected void onFastClick() {

            }
        });


        long videoTime = (long) PrefsHelper.getPreference(this, "sp_watch_video", 0L);
        long videoDiffDay = DateUtils.daysBetween(new Date(videoTime), new Date());
        // Number of rewarded ads on the current day; it goes back to 0 only when a later day is
        // seen.
        int watchVideoTime = (int) PrefsHelper.getPreference(this, "sp_watch_video_num", 0);

        if (videoDiffDay > 0) { // a new day: reset the watch count
            PrefsHelper.putPreference(this, "sp_watch_video_num", 0);
            watchVideoBtn.setBackground(getResources().getDrawable(Drawables.btn_bg_red));
            Log.d("BaseGoldActivity", "videoDiffDay > 0");

        } else if (watchVideoTime >= watchVideoMaxNum) {
            Log.d("BaseGoldActivity", "watchVideoTime < watchVideoMaxNum");
            // At or past the cap the button is grey, for example with the default cap of 10 and a
            // stored count of 10.
            watchVideoBtn.setBackground(getResources().getDrawable(Drawables.btn_bg_grey));
        } else {
            watchVideoBtn.setBackground(getResources().getDrawable(Drawables.btn_bg_red));
        }

        watchVideoBtn.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onValidClick() {
                // Only checks the limit here, after the reset of a new day as in initView (the
                // screen may stay open past midnight). The count and the gold change in
                // onRewarded, after the ad reports completion.
                if (DateUtils.daysBetween(new Date((long) PrefsHelper.getPreference(BaseGoldActivity.this, "sp_watch_video", 0L)), new Date()) > 0) {
                    PrefsHelper.putPreference(BaseGoldActivity.this, "sp_watch_video_num", 0);
                }
                int watchVideoTime = (int) PrefsHelper.getPreference(BaseGoldActivity.this, "sp_watch_video_num", 0);
                // Example: count 9 and cap 10 shows an ad. After its reward the count becomes 10,
                // and the next tap shows the finished toast.
                if (watchVideoTime < watchVideoMaxNum) {
                    Log.i(TAG, "showRewardAd");
                    showRewardAd();
                } else {
                    Toast.makeText(BaseGoldActivity.this, " 今日观看视频任务已完成 ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
    }


    /**
     * Writes prefix, full-width bracket, count, slash and cap, e.g. 看视频（3/10） for a count of 3 and
     * cap 10, and greys the button once the count reaches the cap. It never turns the button red
     * again; only initView does that. It returns early if initView has not bound the views yet.
     */
    private void updateWatchVideoText() {
        if(tvWatchVideoTitle==null){
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(watchVideoText+"（").append((int) PrefsHelper.getPreference(this, "sp_watch_video_num", 0)).append("/").append(watchVideoMaxNum).append("）");
        tvWatchVideoTitle.setText(sb.toString());
        if (((int) PrefsHelper.getPreference(this, "sp_watch_video_num", 0)) >= watchVideoMaxNum) {
            watchVideoBtn.setBackground(getResources().getDrawable(Drawables.btn_bg_grey));
        }
    }

    /**
     * Shows the first size rules and hides the rest. A size of 0 matches no case and leaves the
     * rows as they are. Rows already shown get their text set again on each call.
     */
    private void updateExchangeRules() {
        final int size = exchangeRules.size();
        switch (size) {
            case 1:
                tvGoldExchangeRule1.setText(exchangeRules.get(0));
                tvGoldExchangeRule1.setVisibility(View.VISIBLE);
                tvGoldExchangeRule2.setVisibility(View.GONE);
                tvGoldExchangeRule3.setVisibility(View.GONE);
                tvGoldExchangeRule4.setVisibility(View.GONE);
                break;
            case 2:
                tvGoldExchangeRule1.setText(exchangeRules.get(0));
                tvGoldExchangeRule2.setText(exchangeRules.get(1));
                tvGoldExchangeRule1.setVisibility(View.VISIBLE);
                tvGoldExchangeRule2.setVisibility(View.VISIBLE);
                tvGoldExchangeRule3.setVisibility(View.GONE);
                tvGoldExchangeRule4.setVisibility(View.GONE);
                break;
            case 3:
                tvGoldExchangeRule1.setText(exchangeRules.get(0));
                tvGoldExchangeRule2.setText(exchangeRules.get(1));
                tvGoldExchangeRule3.setText(exchangeRules.get(2));
                tvGoldExchangeRule1.setVisibility(View.VISIBLE);
                tvGoldExchangeRule2.setVisibility(View.VISIBLE);
                tvGoldExchangeRule3.setVisibility(View.VISIBLE);
                tvGoldExchangeRule4.setVisibility(View.GONE);
                break;
            case 4:
                tvGoldExchangeRule1.setText(exchangeRules.get(0));
                tvGoldExchangeRule2.setText(exchangeRules.get(1));
                tvGoldExchangeRule3.setText(exchangeRules.get(2));
                tvGoldExchangeRule4.setText(exchangeRules.get(3));
                tvGoldExchangeRule1.setVisibility(View.VISIBLE);
                tvGoldExchangeRule2.setVisibility(View.VISIBLE);
                tvGoldExchangeRule3.setVisibility(View.VISIBLE);
                tvGoldExchangeRule4.setVisibility(View.VISIBLE);
                break;
        }
    }



    /**
     * setContentView must come before initView, whose lookups read the inflated layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(ColorIds.white), 0);
        setContentView(LayoutIds.activity_gold);
        immersive = true;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the total and count again on each return to the screen, so values written while
        // away, for example during an ad, are shown.
        tvGoldNumber.setText("" + PrefsHelper.getPreference(this, "sp_total_gold", 0));
        updateWatchVideoText();
    }


    /**
     * 设置兑换金币文案
     */
    public void setExchangeRuleTitle(String title) {
        // This setter has no null check, so it must be called after onCreate has bound the views.
        tvGoldExchangeRuleTitle.setText(title);
    }

    /**
     * 设置签到标题
     */
    public void setSignInTitle(String title) {
        // Calls made before onCreate are ignored, because the view is still null.
        if(tvSignInTitle==null){
            return;
        }
        tvSignInTitle.setText(title);
    }

    /**
     * 设置金币中间文字 (the page title)
     **/
    @Override
    public void setPageTitle(String text) {
        // Like setExchangeRuleTitle, this writes to the view directly and must be called after
        // onCreate.
        tvGoldCenter.setText(text);
    }

    /**
     * 设置看视频标题文案
     */
    public void setWatchVideoText(String text) {
        // Before onCreate the new text is dropped entirely, not just left unshown.
        if(tvWatchVideoTitle==null){
            return;
        }
        watchVideoText = text;
        updateWatchVideoText();
    }

    private void addGold(int addCount) {
        // Reads the stored total, adds to it and writes it back: a stored 30 plus 10 writes 40 and
        // shows 40.
        int total = (int) PrefsHelper.getPreference(this, "sp_total_gold", 0);
        total += addCount;
        PrefsHelper.putPreference(this, "sp_total_gold", total);
        if (tvGoldNumber != null) {
            tvGoldNumber.setText(total + "");
            // The pulse needs both views; when ivGold is missing, neither view animates.
            if (ivGold != null) {
                playScaleAnimation(ivGold);
                playScaleAnimation(tvGoldNumber);
            }
        }
    }


    /**
     * 视频播放完成，回调方法
     **/
    @Override
    public void onRewarded(AdBean bean) {
        super.onRewarded(bean);
        // Set before the count is stored; onAdClosed later reads it and clears it.
        rewardPending =true;
        // The day reset compares against this reward time, not the time of the tap.
        PrefsHelper.putPreference(BaseGoldActivity.this, "sp_watch_video", System.currentTimeMillis());
        // Raises the day's count by one, e.g. 4 becomes 5; the title is refreshed later in
        // onAdClosed.
        PrefsHelper.putPreference(BaseGoldActivity.this, "sp_watch_video_num", 1 + (int) PrefsHelper.getPreference(BaseGoldActivity.this, "sp_watch_video_num", 0));

        addGold(watchVideoGold);
    }

    @Override
    public void onAdClosed(AdBean bean) {
        super.onAdClosed(bean);
        // A close with no reward since the last close shows the not-finished toast. Clearing the
        // flag here keeps one reward from producing two success toasts.
        if(rewardPending){
            rewardPending=false;
            updateWatchVideoText();
            Toast.makeText(this, " 观看完成！金币 +" + watchVideoGold + " ", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, " 视频观看未完成! ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 配置看视频界面按钮文案
     */
    public void setWatchVideoReward(int count) {
        // Before onCreate the count is dropped along with the label, so watchVideoGold keeps its
        // previous value.
        if(tvWatchVideo==null){
            return;
        }
        tvWatchVideo.setText("+" + count);
        watchVideoGold = count;
    }

    /**
     * 配置看视频界面按钮最大次数
     */
    public void setWatchVideoMaxNum(int count) {
        // Touches no view; the new cap shows at the next updateWatchVideoText or tap.
        watchVideoMaxNum = count;
    }

    /**
     * 添加配置兑换金币规则
     */
    public boolean addExchangeRule(String rules) {
        // There are four rows, so a fifth rule is refused with false. The views must already be
        // bound, because updateExchangeRules writes to them.
        if (exchangeRules.size() >= 4) {
            return false;
        }
        if (!exchangeRules.add(rules)) {
            return false;
        } else {
            updateExchangeRules();
            return true;
        }
    }

    /**
     * 配置签到界面按钮文案
     */
    public void setSignInReward(int count) {
        // As with setWatchVideoReward, a call made before onCreate also leaves signInGold
        // unchanged.
        if(tvSignIn==null){
            return;
        }
        tvSignIn.setText("+" + count);
        signInGold = count;
    }


    /**
     * View 缩放动画
     *
     * @param view View to scale
     */
    private void playScaleAnimation(View view) {
        if (view == null) return;
        // Each axis grows from 1.0 to 1.2 and, with one REVERSE repeat, returns to 1.0; both axes
        // run together as a single pulse.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f);
        animatorX.setRepeatCount(1);
        animatorX.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f);
        animatorY.setRepeatCount(1);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.start();
    }
}
