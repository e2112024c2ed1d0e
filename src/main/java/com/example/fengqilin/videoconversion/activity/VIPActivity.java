/*
 * Shows the VIP subscription plans with prices from PayConfig, lets the user pick and pay for one,
 * and then refreshes the account to show the new expiry. Each plan click records an event and
 * calls choosePlan, which stores the plan in the static PayConfig.defaultPlan and opens the pay
 * dialog. A later String event either starts payment on the given channel or asks LoginManager to
 * check VIP status. Results come back through payCallback or through the WxPayResult event; both
 * report a purchase and sync the account through queryOrder, which retries up to two more times on
 * error. The flags payRequested, waitingForReturn and checkPending, plus retryCount, carry this
 * flow across callbacks and onResume.
 */
package com.example.fengqilin.videoconversion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.track.core.EventLogger;
import lib.stats.report.PurchaseTracker;
import lib.track.core.aop.ClickAspect;
import lib.core.ads.BaseActivity;
import app.adconfig.PrefsHelper;
import app.login.LoginManager;
import app.login.PayConfig;
import app.login.core.callback.PayCallback;
import app.login.core.pay.PayHelper;
import app.login.core.wx.WxPayResult;
import lib.stats.core.AnalyticsTracker;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.fengqilin.videoconversion.DemoApplication;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.cysano.login.utils.AccountUtils;
import com.xinmang.videoconvert.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two Event subscribers only fire while this instance is registered with EventBus, which
 * happens in onCreate and is undone in onDestroy.
 */
@Deprecated
public class VIPActivity extends BaseActivity {
    /**
     * Filled only by updateExpireText, which runs on create-time events, on every resume and after
     * a successful sync.
     */
    private TextView expireTimeText;
    /**
     * Set by queryOrder's callbacks: true on success or failure, false on error.
     */
    private boolean purchased;
    /**
     * Counts repeat queryOrder calls after onError. It is reset to 0 before each fresh query, so
     * every payment gets up to two retries.
     */
    private int retryCount=0;
    private boolean checkPending=false;
    /**
     * Armed by choosePlan so that the next onResume with a logged-in account checks the order
     * once. It is cleared there, so later resumes skip the check.
     */
    private boolean waitingForReturn=false;

    /**
     * Once any plan has been chosen, a String event starts payment instead of only checking
     * status. Nothing in this class sets it back to false.
     */
    private boolean payRequested = false;

    /**
     * The same callback is handed to the pay dialog and to PayConfig.startPayment, so both paths
     * share this success and failure handling.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            // The reported price is the plan price rounded up, e.g. 19.9 gives 20. A plan name
            // outside the three known ones reports 0.
            int price =0;
            if(PayConfig.defaultPlan.equals("oneMonth")){
                price =(int)Math.ceil( PayConfig.monthPrice);
            }else if(PayConfig.defaultPlan.equals("threeMonth")){
                price =(int)Math.ceil( PayConfig.quarterPrice);
            }else if(PayConfig.defaultPlan.equals("oneYear")){
                price =(int)Math.ceil( PayConfig.yearPrice);
            }

            PurchaseTracker.onPurchase("vip", PayConfig.defaultPlan,PayConfig.defaultPlan, 1,"aliPay",  "¥", true, price);

            // Only a logged-in account is synced from the server. The activity finishes in both
            // cases, right after the sync is started.
            if (SPUtils.getInstance("user_info").getBoolean("isLogin",false)) {
                retryCount=0;
                queryOrder();
            }else{
                ToastUtils.showShort("您已成功订阅VIP服务！");
            }
            finish();
        }

        @Override
        public void onPayFailure(String str) {
            str.equals("6001");
            // The same retry toast is shown whatever failure code arrives.
            Toast.makeText(VIPActivity.this,"购买失败,请重试",Toast.LENGTH_SHORT).show();
        }
    };


    private void initView() {
        RelativeLayout toolbar = findViewById(R.id.toolbarLayout);
        // The status bar is made fully transparent, so the toolbar is pushed down by the status
        // bar height to keep it from sitting under the bar.
        StatusBarUtils.setTranslucentStatusBar(this,Color.parseColor("#00000000"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        toolbar.setLayoutParams(params);
        StatusBarUtils.setStatusBarDarkMode(this,true);

        expireTimeText=findViewById(R.id.vipTimeText);

        findViewById(R.id.buyingText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                Intent buyingIntent = new Intent(VIPActivity.this,BuyingActivity.class);
                startActivity(buyingIntent);
            }
        });
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                finish();
            }
        });

        ((TextView)findViewById(R.id.oneMonthMoneyText)).setText("" + PayConfig.monthPrice);
        ((TextView)findViewById(R.id.threeMonthMoneyText)).setText(""+ PayConfig.quarterPrice);
        TextView yearPriceText=findViewById(R.id.oneYearMoneyText);
        yearPriceText.setText(""+ PayConfig.yearPrice);
        // Each plan has two click targets, its row layout and its button. All six listeners log
        // the same "vip_pay_btn_click" event with the plan name and then call choosePlan.
        findViewById(R.id.oneMonthBuyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("vip_pay", "oneMonth");
                    // 上报事件
                    EventLogger.logEvent("vip_pay_btn_click", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                choosePlan("oneMonth");
            }
        });
        findViewById(R.id.threeMonthBuyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("vip_pay", "threeMonth");
                    // 上报事件
                    EventLogger.logEvent("vip_pay_btn_click", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                choosePlan("threeMonth");
            }
        });
        findViewById(R.id.oneYearBuyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("vip_pay", "oneYear");
                    // 上报事件
                    EventLogger.logEvent("vip_pay_btn_click", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                choosePlan("oneYear");
            }
        });
        findViewById(R.id.oneMonthBuyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("vip_pay", "oneMonth");
                    // 上报事件
                    EventLogger.logEvent("vip_pay_btn_click", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                choosePlan("oneMonth");
            }
        });
        findViewById(R.id.threeMonthBuyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("vip_pay", "threeMonth");
                    // 上报事件
                    EventLogger.logEvent("vip_pay_btn_click", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                choosePlan("threeMonth");
            }
        });
        findViewById(R.id.oneYearBuyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("vip_pay", "oneYear");
                    // 上报事件
                    EventLogger.logEvent("vip_pay_btn_click", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                choosePlan("oneYear");
            }
        });

        TextView oneMonthTipText =((TextView)findViewById(R.id.oneMonthTipText));
        TextView threeMonthTipText =((TextView)findViewById(R.id.threeMonthTipText));
        TextView oneYearTipText =((TextView)findViewById(R.id.oneYearTipText));

        // Tip texts depend on the DemoApplication.type price variant. Any other type leaves the
        // tips as the layout defines them.
        if (DemoApplication.type.equals("price399")) {
            oneMonthTipText.setVisibility(View.VISIBLE);
            threeMonthTipText.setVisibility(View.VISIBLE);
            oneYearTipText.setVisibility(View.VISIBLE);
            oneMonthTipText.setText("每天1毛钱");
            threeMonthTipText.setText("节省3元");
            oneYearTipText.setText("限时特惠，每天\n6分钱，节省26元");
        } else if (DemoApplication.type.equals("price499")) {
            oneMonthTipText.setVisibility(View.VISIBLE);
            threeMonthTipText.setVisibility(View.VISIBLE);
            oneYearTipText.setVisibility(View.VISIBLE);
            oneMonthTipText.setText("每天不到2毛钱");
            threeMonthTipText.setText("节省5元");
            oneYearTipText.setText("限时特惠，每天不到\n7分钱，节省34元");
        } else if (DemoApplication.type.equals("price599")) {
            oneMonthTipText.setVisibility(View.VISIBLE);
            threeMonthTipText.setVisibility(View.VISIBLE);
            oneYearTipText.setVisibility(View.VISIBLE);
            oneMonthTipText.setText("每天2毛钱");
            threeMonthTipText.setText("节省5元");
            oneYearTipText.setText("附文案：限时特惠，每天\n8分钱，节省42元");
        }

        //首次使用24小时内年费按折扣价显示
        if (DemoApplication.type.equals("discount")) {
            // A missing first-use time reads as 0, so diffTime becomes the whole current epoch
            // time, far above one day, and the discount is not shown.
            long firstTime = SPUtils.getInstance("user_info").getLong("firstTime",0L);
            Date currentDate=new Date();
            long diffTime=currentDate.getTime()-firstTime;
            // 24*60*60*1000 = 86,400,000 ms, so the discount applies only within one day of the
            // stored first-use time.
            if (diffTime<=24*60*60*1000) {
                // This writes the static PayConfig.yearPrice, so the later purchase report for
                // "oneYear" (the ceiling of yearPrice) uses the discount price too.
                PayConfig.yearPrice= DemoApplication.price;
                yearPriceText.setText(""+ PayConfig.yearPrice);

                TextView oldPriceText = findViewById(R.id.oldPriceText);

                oldPriceText.setVisibility(View.VISIBLE);
                // Strikes through the old price, which is shown next to the discounted one.
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oneYearTipText.setText("新用户24小时专享");
                oneYearTipText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Syncs user info after a payment so the new VIP state and expiry can be shown. Success
     * refreshes the expiry text, and an error re-enters this method until retryCount reaches 2.
     */
    private void queryOrder() {
        AccountUtils.syncUserInfo(this, new AccountUtils.LoginCallback() {
            @Override
            public void onFailure(String msg) {
                purchased=true;
                ToastUtils.showLong(msg);
            }
            @Override
            public void onPrepare() {
            }
            @Override
            public void onSuccess(String msg) {
                purchased=true;
                ToastUtils.showLong("您已成功订阅VIP服务！");
                updateExpireText();
            }
            @Override
            public void onError() {
                purchased=false;
                // Trace: the first error sets retryCount to 1 and retries, the second sets it to 2
                // and retries, and a third error shows the network-delay toast instead.
                if (retryCount < 2) {
                    retryCount++;
                    queryOrder();
                }else{
                    ToastUtils.showLong("订单若有延迟未生效，请检查您的网络状态，稍后重启应用即可！");
                }
            }
        },100);
    }

    /**
     * Also sets the analytics user id from the stored userId before choosing which text to show.
     */
    private void updateExpireText() {
        EventLogger.setUserId(SPUtils.getInstance("user_info").getString("userId"));
        // When PayConfig reports support for this context, the label shows its channel id and the
        // stored expiry is not consulted.
        if(PayConfig.INSTANCE.isSupported(this)){
            expireTimeText.setText("订阅截至时间:"+PayConfig.INSTANCE.getChannelId(this));
        }else{
            String expireTime =SPUtils.getInstance("user_info").getString("timeExpire");
            if(SPUtils.getInstance("user_info").getBoolean("isR",false)){
                // The first 10 characters are taken as the date part. "2099-01-01" is treated as a
                // lifetime subscription, which matches the check in startPayment.
                if(!TextUtils.isEmpty(expireTime) && expireTime.length()>10){
                    String dateStr = expireTime.substring(0, 10);
                    if(dateStr.equals("2099-01-01")){
                        expireTimeText.setText("订阅有效期：永久");
                    }else{
                        expireTimeText.setText("订阅有效期："+dateStr);
                    }
                }
            }else{
                // An empty expiry means no subscription was ever recorded, so the promotional line
                // is shown instead of a date.
                if(!TextUtils.isEmpty(expireTime)){
                    boolean isOverdue =SPUtils.getInstance("user_info").getBoolean("overdue",false);
                    if(!isOverdue){
                        String timeStr = expireTime.substring(0, 10);
                        expireTimeText.setText("订阅有效期："+timeStr+"(已过期)");
                    }
                }else{
                    expireTimeText.setText("VIP特惠:订阅服务提供一下时间段");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String channel){
        updateExpireText();
        if (payRequested) {
            startPayment(channel);
        } else {
            LoginManager.getInstance().checkVipStatus(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        AnalyticsTracker.onPageStart(VIPActivity.class.getSimpleName());

        // Registration happens before initView and before any payment can start, so no result
        // event can arrive before this instance is subscribed.
        EventBus.getDefault().register(this);
        initView();

        JSONObject properties = new JSONObject();

        EventLogger.logEvent("vip_onCreate",properties);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running for an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AnalyticsTracker.onPageEnd(VIPActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateExpireText();
        // Runs when the user returns, for example from an external pay flow, after choosePlan
        // armed waitingForReturn.
        if(waitingForReturn && AccountUtils.isLoggedIn()){
            Log.i("http","onResume");
            waitingForReturn=false;
            if(!checkPending){
                retryCount=0;
                // The order is queried only when the account does not already have valid access,
                // so a resume after an already-applied purchase costs no request.
                if(!AccountUtils.hasValidAccess((Context) this)){
                    queryOrder();
                }
            }
        }
    }

    private void startPayment(String channel) {
        // Blocks a repeat purchase when either the stored lifetime flag is set or the stored
        // expiry date is the lifetime date.
        boolean isLifetime =(boolean)  PrefsHelper.getPreference(this,"isLifetime",false);

        String expireTime=SPUtils.getInstance("user_info").getString("timeExpire","");
        // An empty expiry stays "", which never equals the lifetime date, so the purchase goes
        // ahead.
        if(!TextUtils.isEmpty(expireTime)){
            String dateStr = expireTime.substring(0, 10);
            expireTime=dateStr;
        }
        if (isLifetime || expireTime.equals("2099-01-01")) {
            ToastUtils.showShort("您已经是永久VIP用户,无需重复购买");
        }else{
            // Only "ALI" passes payCallback to PayConfig.startPayment. Any other channel goes
            // through recordEvent, which does not receive the callback.
            if (channel.equals("ALI")) {
                PayConfig.INSTANCE.startPayment(PayConfig.defaultPlan,this, payCallback);
            } else {
                PayConfig.INSTANCE.recordEvent(PayConfig.defaultPlan, this);
            }
        }
    }

    public void choosePlan(String plan) {
        // Arms the state that the String event and onResume use for this purchase attempt.
        payRequested = true;
        checkPending = false;

        waitingForReturn = true;
        // The plan is kept in the static PayConfig.defaultPlan, which startPayment and both
        // price-reporting blocks read later.
        PayConfig.defaultPlan=plan;
        PayHelper.instance.showPayDialog(VIPActivity.this, getSupportFragmentManager(),
                PayConfig.defaultPlan, payCallback);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WxPayResult payResult){
        // initSdk runs before the result is handled, for every result code.
        PayConfig.INSTANCE.initSdk();

        // Code 0 is success, -1 is an error and -2 is a user cancel. Any other code is ignored.
        switch (payResult.getCode()){
            case 0:
                int price =0;
                if(PayConfig.defaultPlan.equals("oneMonth")){
                    price =(int)Math.ceil( PayConfig.monthPrice);
                }else if(PayConfig.defaultPlan.equals("threeMonth")){
                    price =(int)Math.ceil( PayConfig.quarterPrice);
                }else if(PayConfig.defaultPlan.equals("oneYear")){
                    price =(int)Math.ceil( PayConfig.yearPrice);
                }

                PurchaseTracker.onPurchase("vip", PayConfig.defaultPlan,PayConfig.defaultPlan, 1,"wechat",  "¥", true, price);

                // Unlike payCallback, this path syncs without checking the login flag and leaves
                // the activity open.
                retryCount=0;
                queryOrder();
                break;
            case -1:
                ToastUtils.showShort("支付错误！");
                break;
            case -2:
                ToastUtils.showShort("用户取消支付！");
                break;
        }
    }

    @Override
    public int getAdPosition() {
        return 0;
    }

    @Override
    public RelativeLayout getBannerAdLayout() {
        return null;
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }
}
