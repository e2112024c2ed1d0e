/*
 * Runs the VIP purchase screen: three plan cards, a coupon, a login/expiry line and a pay button,
 * and it drives the payment flow. Picking a card writes the plan key into the shared
 * PayConfig.defaultPlan. The pay dialog, startPay, both result handlers and reportPayment all read
 * that key. Alipay results come back through the payCallback field, while WeChat results and login
 * events arrive through EventBus subscribers that are live between onAttach and onDetach. The
 * flags payCallbackReceived, loginToPay and clickedPay, together with PayHelper's pay-clicked
 * flag, let onResume detect a pay attempt that ended without any callback and then ask the server
 * for the VIP status.
 */
package com.example.fengqilin.videoconversion.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.fengqilin.videoconversion.DemoApplication;
import com.example.fengqilin.videoconversion.activity.BuyingActivity;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.cysano.login.utils.AccountUtils;
import com.xinmang.videoconvert.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.adconfig.PrefsHelper;
import lib.track.core.EventLogger;
import lib.stats.report.PurchaseTracker;
import lib.track.core.aop.ClickAspect;
import app.login.LoginManager;
import app.login.PayConfig;
import app.login.core.callback.PayCallback;
import app.login.core.pay.PayHelper;
import app.login.core.record.VipRecordStore;
import app.login.core.wx.WxPayResult;
import lib.stats.core.AnalyticsTracker;

public class VipFragmentA extends Fragment implements View.OnClickListener {


    private static String LOG_TAG = VipFragmentA.class.getName();


    /**
     * Set once the server sync in checkVipStatus succeeds.
     */
    private boolean vipVerified;
    /**
     * Time in milliseconds of the last pay click that passed the 500 ms debounce in
     * onPurchaseClick.
     */
    private long lastClickTime = 0;


    /**
     * Amount taken off the year price when the coupon applies.
     */
    private static Double DISCOUNT_AMOUNT = 5.0D;
    /**
     * Read once when the class loads, before any discount is written into PayConfig.yearPrice.
     * Each discounted click therefore computes original minus 5, instead of subtracting again from
     * a price that was already reduced.
     */
    private static Double YEAR_PRICE_ORIGINAL = PayConfig.yearPrice;

    /**
     * A flag indicating whether the login view has been clicked.
     * 标记用户是否是点击登录按钮来登录的
     */
    boolean loginClicked = false;

    /**
     * A flag for payment callback. When a pay callback is received (i.e. payment has finished), the value will be true.
     * when the app resumes, will check the value of this flag. If it is false, will check VIP status from server.
     * 支付回调的标志。收到支付回调时（即支付完成），标志变量将自动变为true。在应用恢复后（比如从后台切回来），应该读取这个标志，如果为false，应该到服务端检查VIP状态。
     */
    private boolean payCallbackReceived = false;

    /**
     * A flag indicating whether there is a pending 'pay-after-login' action.
     */
    private boolean loginToPay = false;

    /**
     * A flag indicating whether the pay button has been clicked.
     */
    private boolean clickedPay = false;

    /**
     * View and layout
     */
    TextView loginInfo;
    Button purchaseButton;
    TextView purchaseInfo;
    TextView vipTitle;
    TextView takeCouponView;
    ConstraintLayout yearContainer;
    ConstraintLayout seasonContainer;
    ConstraintLayout monthContainer;
    ConstraintLayout couponContainer;

    TextView yearOriginalPriceView, seasonOriginalPriceView, monthOriginalPriceView;
    TextView yearPriceView, seasonPriceView, monthPriceView;
    TextView purchaseYearDiscountsView, yearDiscountsView;


    /**
     * The FragmentActivity that owns this fragment, set in onAttach.
     */
    FragmentActivity activity;


    /**
     * Receives Alipay results for payments started from the pay dialog or from startPay with the
     * ALI channel.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {

            PayConfig.INSTANCE.toSetBalance();

            // The plan record, expiry text and toast depend on the stored login flag in user_info;
            // the flags, report and purchase tracking below run either way.
            if (SPUtils.getInstance("user_info").getBoolean("isLogin", false)) {
                VipRecordStore.savePlan(PayConfig.defaultPlan);
                refreshExpireText();
                ToastUtils.showLong("您已成功订阅VIP服务！");
            }

            // Marks the outcome as known, so onResume does not also query the server.
            payCallbackReceived = true;
            PayConfig.vipVisible = false;
            Log.i(LOG_TAG, "Ali paySuccess");

            reportPayment(1, 1);
            AccountUtils.hasValidAccess(DemoApplication.getAppContext());

            // The coupon counts as used only when a year plan is bought while the coupon is taken;
            // any other purchase clears the mark.
            if (VipPrefs.hasTakenCoupon() && "oneYear".equals(PayConfig.defaultPlan)) {
                VipPrefs.setCouponUsed(true);
            } else {
                VipPrefs.setCouponUsed(false);
            }
            // Rounds the plan price up to whole units for tracking, so 93.5 becomes 94. A plan key
            // matching none of the three reports 0.
            int curPrice = 0;
            if (PayConfig.defaultPlan.equals("oneMonth")) {
                curPrice = (int) Math.ceil(PayConfig.monthPrice);
            } else if (PayConfig.defaultPlan.equals("threeMonth")) {
                curPrice = (int) Math.ceil(PayConfig.quarterPrice);
            } else if (PayConfig.defaultPlan.equals("oneYear")) {
                curPrice = (int) Math.ceil(PayConfig.yearPrice);
            }

            // A toBuy extra on the host activity's intent credits the purchase to the VIP dialog
            // source; otherwise it is tracked as normal.
            if (getActivity().getIntent().hasExtra("toBuy")) {
                PurchaseTracker.onPurchase("vip", PayConfig.defaultPlan,
                        DemoApplication.getVipDialog(), 1, "aliPay", "¥", true, curPrice);
            } else {
                PurchaseTracker.onPurchase("vip", PayConfig.defaultPlan,
                        "normal", 1, "aliPay", "¥", true, curPrice);
            }
        }

        @Override
        public void onPayFailure(String error) {

            // Only these two codes produce a report: 6001 maps to status -2, which reportPayment
            // records as cancel, and 4000 maps to -1, recorded as failure. Any other error skips
            // reporting but still runs the reset below.
            if ("6001".equals(error)) {
                reportPayment(1, -2);
            } else if ("4000".equals(error)) {
                reportPayment(1, -1);
            }

            Log.i(LOG_TAG, "Ali payFailure");
            payCallbackReceived = true;
            PayConfig.vipVisible = false;
            PayConfig.INSTANCE.toSetBalance();
            ToastUtils.showShort("订阅VIP服务失败！");
            VipPrefs.setCouponUsed(false);
        }
    };


    /**
     * Sets up the screen after bindViews. The year card is preselected to match the defaultPlan
     * set in bindViews, original prices get a strike-through, current PayConfig prices are shown,
     * and the coupon and login line are drawn.
     */
    private void refreshViews() {

        yearContainer.setSelected(true);

        purchaseInfo.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        yearOriginalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        seasonOriginalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        monthOriginalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yearPriceView.setText(String.valueOf(PayConfig.yearPrice));
        seasonPriceView.setText(String.valueOf(PayConfig.quarterPrice));
        monthPriceView.setText(String.valueOf(PayConfig.monthPrice));
        vipTitle.setVisibility(View.GONE);

        takeCouponView.setSelected(VipPrefs.hasTakenCoupon());
        this.takeCouponView.setText(VipPrefs.hasTakenCoupon() ? "已领取" : "点击领取");

        // When checkHourlyFirstRun is false, the discount labels and coupon area are hidden;
        // onPurchaseClick applies the discount only under the same check.
        if (!VipPrefs.checkHourlyFirstRun()) {
            purchaseYearDiscountsView.setVisibility(View.GONE);
            yearDiscountsView.setVisibility(View.GONE);
            couponContainer.setVisibility(View.GONE);
        }

        if (loginInfo != null) {
            if (AccountUtils.isLoggedIn()) {
                if (AccountUtils.hasValidAccess(DemoApplication.getAppContext())) {
                    loginInfo.setSelected(true);
                    String expire = SPUtils.getInstance("user_info").getString("timeExpire");
                    // Keeps at most the first ten characters of the stored expiry; shorter values
                    // are shown unchanged.
                    String date = expire.length() > 10 ? expire.substring(0, 10) : expire;
                    loginInfo.setText("VIP有效期至 : " + date);
                } else {
                    loginInfo.setText("");
                }
            } else {
                loginInfo.setSelected(false);
                loginInfo.setText(Html.fromHtml("已购买VIP？<u>去登录</u>"));
            }
        }
    }

    private void bindClickListeners() {
        purchaseInfo.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        loginInfo.setOnClickListener(this);
        takeCouponView.setOnClickListener(this);
        yearContainer.setOnClickListener(this);
        seasonContainer.setOnClickListener(this);
        monthContainer.setOnClickListener(this);
    }


    /**
     * Clears all three cards and then selects the clicked one, so exactly one card is selected at
     * a time.
     */
    private void selectPlan(View view) {
        yearContainer.setSelected(false);
        seasonContainer.setSelected(false);
        monthContainer.setSelected(false);
        view.setSelected(true);
    }

    private void markCouponClaimed(View v) {

        VipPrefs.setCouponTaken(true);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws.
        activity = (FragmentActivity) context;
        // Registered here and unregistered in onDetach, so the @Subscribe handlers only run while
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        ClickAspect.onClick(view);
        switch (view.getId()) {

            // Updates and disables the coupon view at once, then stores the claim so bindViews and
            // refreshViews show it as taken later.
            case R.id.tv_take_coupon:
                this.takeCouponView.setText("已领取");
                this.takeCouponView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_vip_got));
                takeCouponView.setClickable(false);
                markCouponClaimed(view);
                break;
            case R.id.tv_login_info:
                // Records that the login started from the login line, so onLoginEvent only
                // refreshes the text and does not start a payment.
                loginClicked = true;
                onLoginClick(view);
                break;
            case R.id.tv_purchase_info:
                openPurchaseInfo(view);
                break;
            case R.id.bt_purchase:
                onPurchaseClick(view);
                break;
            case R.id.cl_year_container:
                // The plan keys written here are the strings that the price lookups in
                // payCallback, onWXPayEvent and reportPayment compare against.
                PayConfig.defaultPlan = "oneYear";
                selectPlan(view);
                break;
            case R.id.cl_season_container:
                PayConfig.defaultPlan = "threeMonth";
                selectPlan(view);
                break;
            case R.id.cl_month_container:
                PayConfig.defaultPlan = "oneMonth";
                selectPlan(view);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip_a, container, false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        AnalyticsTracker.onPageEnd(VipFragmentA.class.getSimpleName());
        // Clears the visibility flag that onPurchaseClick sets for a user who is not logged in.
        PayConfig.vipVisible = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called when login event was received.
     *
     * @param pay_type payment method indicator
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(String pay_type) {

        // Every login event refreshes the expiry line. Unless the login came from the login line,
        // the posted string is taken as the payment channel and payment starts at once.
        refreshExpireText();
        if (!loginClicked) {
            startPay(pay_type);
        }
    }

    @Override
    public void onPause() {

        ClickAspect.onFragmentPause(this);
        super.onPause();
        // Leaving the screen while logged in counts as a pay attempt in progress, which arms the
        // server check in onResume.
        if (AccountUtils.isLoggedIn()) {
            loginToPay = false;
            PayHelper.instance.setPayClicked(true);
            clickedPay = true;
        }
    }

    @Override
    public void onResume() {

        ClickAspect.onFragmentResume(this);
        super.onResume();
        refreshExpireText();

        if (PayHelper.instance.isPayClicked() && AccountUtils.isLoggedIn()) {
            Log.i(LOG_TAG, "onResume isClickPayBt");
            Log.i(LOG_TAG, "onResume isPayCallback   " + payCallbackReceived);
            Log.i(LOG_TAG, "onResume isLoginToPay    " + loginToPay);
            Log.i(LOG_TAG, "onResume isLoginClickPay " + clickedPay);
            // Queries the server only when no payment callback arrived, the pay was not waiting on
            // a login, and a pay click was recorded. Setting payCallbackReceived afterwards stops
            // later resumes from repeating the query until the next pay click resets it.
            if (!payCallbackReceived && !loginToPay && clickedPay) {
                Log.i(LOG_TAG, "onResume isPayCallback");
                checkVipStatus();
                payCallbackReceived = true;
            }
            // Disarms the check so it runs at most once per armed attempt.
            PayHelper.instance.setPayClicked(false);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because the listener binding and refreshViews both read these
        // fields.
        bindViews(view);

        AnalyticsTracker.onPageStart(VipFragmentA.class.getSimpleName());
        bindClickListeners();
        refreshViews();
    }

    /**
     * Called when WX payment is done.
     *
     * @param res WXPayResult object, containing pay status code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayEvent(WxPayResult res) {
        // Balance and visibility are reset for every result code, including codes that have no
        // case below.
        PayConfig.INSTANCE.toSetBalance();
        PayConfig.vipVisible = false;

        switch (res.getCode()) {
            case 0:
                //pay success

                if (VipPrefs.hasTakenCoupon() && "oneYear".equals(PayConfig.defaultPlan)) {
                    VipPrefs.setCouponUsed(true);
                } else {
                    VipPrefs.setCouponUsed(false);
                }

                // Unlike the Alipay path, the plan is saved without checking the stored login
                // flag.
                VipRecordStore.savePlan(PayConfig.defaultPlan);

                refreshExpireText();
                Log.i(LOG_TAG, "WX paySuccess");
                payCallbackReceived = true;


                reportPayment(2, 1);

                int curPrice = 0;
                if (PayConfig.defaultPlan.equals("oneMonth")) {
                    curPrice = (int) Math.ceil(PayConfig.monthPrice);
                } else if (PayConfig.defaultPlan.equals("threeMonth")) {
                    curPrice = (int) Math.ceil(PayConfig.quarterPrice);
                } else if (PayConfig.defaultPlan.equals("oneYear")) {
                    curPrice = (int) Math.ceil(PayConfig.yearPrice);
                }

                if (getActivity().getIntent().hasExtra("toBuy")) {
                    PurchaseTracker.onPurchase("vip", PayConfig.defaultPlan,
                            DemoApplication.getVipDialog(), 1, "wechat", "¥", true, curPrice);
                } else {
                    PurchaseTracker.onPurchase("vip", PayConfig.defaultPlan,
                            "normal", 1, "wechat", "¥", true, curPrice);
                }
                break;
            case -1:
                //pay failure
                reportPayment(2, -1);

                payCallbackReceived = true;
                ToastUtils.showShort("支付错误！");
                VipPrefs.setCouponUsed(false);
                break;
            case -2:
                //pay cancel
                reportPayment(2, -2);
                payCallbackReceived = true;
                ToastUtils.showShort("用户取消支付！");
                VipPrefs.setCouponUsed(false);
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ClickAspect.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // loginInfo stays null until bindViews runs, and this hint can arrive before the view
            // exists. The branches below repeat the login-line logic of refreshViews.
            if (loginInfo != null) {
                if (AccountUtils.isLoggedIn()) {
                    if (AccountUtils.hasValidAccess(DemoApplication.getAppContext())) {
                        loginInfo.setSelected(true);
                        String expire = SPUtils.getInstance("user_info").getString("timeExpire");
                        String date = expire.length() > 10 ? expire.substring(0, 10) : expire;
                        loginInfo.setText("VIP有效期至 : " + date);
                    } else {
                        loginInfo.setText("");
                    }
                } else {
                    loginInfo.setSelected(false);
                    loginInfo.setText(Html.fromHtml("已购买VIP？<u>去登录</u>"));
                }
            }
        }
    }







    /**
     * Asks AccountUtils to resync user info with the argument 100. On success, the expiry line is
     * redrawn from the refreshed data; on failure or error, only a toast is shown.
     */
    private void checkVipStatus() {
        AccountUtils.syncUserInfo(DemoApplication.getAppContext(), new AccountUtils.LoginCallback() {
            @Override
            public void onFailure(String s) {
                ToastUtils.showLong(s);
            }

            @Override
            public void onSuccess(String s) {

                Log.i(LOG_TAG, "toCheckVipStatus onSuccess");
                vipVerified = true;
                refreshExpireText();
            }

            @Override
            public void onError() {

                ToastUtils.showLong("订单若有延迟未生效，请检查您的网络状态，稍后重启应用即可！");
            }

            @Override
            public void onPrepare() {

            }
        }, 100);
    }

    private void bindViews(View view) {
        loginInfo = view.findViewById(R.id.tv_login_info);
        purchaseInfo = view.findViewById(R.id.tv_purchase_info);
        purchaseButton = view.findViewById(R.id.bt_purchase);
        vipTitle = view.findViewById(R.id.tv_vip_title);
        takeCouponView = view.findViewById(R.id.tv_take_coupon);
        yearContainer = view.findViewById(R.id.cl_year_container);
        seasonContainer = view.findViewById(R.id.cl_season_container);
        monthContainer = view.findViewById(R.id.cl_month_container);


        yearPriceView = view.findViewById(R.id.tv_year_price);
        seasonPriceView = view.findViewById(R.id.tv_season_price);
        monthPriceView = view.findViewById(R.id.tv_month_price);
        yearOriginalPriceView = view.findViewById(R.id.tv_tv_year_ori_price);
        seasonOriginalPriceView = view.findViewById(R.id.tv_tv_season_ori_price);
        monthOriginalPriceView = view.findViewById(R.id.tv_tv_month_ori_price);
        purchaseYearDiscountsView = view.findViewById(R.id.tv_purchase_year_discounts);
        yearDiscountsView = view.findViewById(R.id.tv_year_discounts);
        couponContainer = view.findViewById(R.id.couponCl);


        // Each new view starts on the year plan, matching the year card that refreshViews
        // preselects.
        PayConfig.defaultPlan = "oneYear";

        // A coupon taken earlier is shown as taken and cannot be clicked again.
        if (VipPrefs.hasTakenCoupon()) {
            this.takeCouponView.setText("已领取");
            this.takeCouponView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_vip_got));
            takeCouponView.setClickable(false);
        }
    }

    private void onLoginClick(View v) {

        if (AccountUtils.isLoggedIn()) {
            ToastUtils.showShort("您已登录！");
        } else {
            LoginManager.getInstance().showLoginDialog(activity);
        }
    }

    private void openPurchaseInfo(View v) {

        startActivity(new Intent(activity, BuyingActivity.class));
    }

    private void startPay(String payment) {

        // Refuses to charge lifetime users, meaning the isLifetime preference is set or the first
        // ten characters of the stored expiry equal the value that refreshExpireText shows as
        // permanent.
        boolean isLifeTime = (boolean) PrefsHelper.getPreference(DemoApplication.getAppContext(), "isLifetime", false);
        String timeExpire = SPUtils.getInstance("user_info").getString("timeExpire", "");
        String date_3 = "";
        if (!TextUtils.isEmpty(timeExpire)) {
            date_3 = timeExpire.substring(0, 10);
        }
        if (!isLifeTime && !date_3.equals("2099-01-01")) {
            // Only the ALI channel passes payCallback; for every other channel, payCallback's
            // handlers never fire.
            if (payment.equals("ALI")){
                PayConfig.INSTANCE.pay(PayConfig.defaultPlan, activity, payCallback);
            }else{
                PayConfig.INSTANCE.pay(PayConfig.defaultPlan, activity);
            }
        } else {
            ToastUtils.showShort("您已经是永久VIP用户,无需重复购买");
        }
    }

    private void onPurchaseClick(View v) {
        // the channel the chooser posts is a pay request, also after a login from tv_login_info
        loginClicked = false;

        // Applies the coupon discount to the shared year price only for a year plan, with the
        // coupon taken and the hourly check passing. For example, an original price of 98 becomes
        // 93. Formatting with #.## and parsing back rounds the result to at most two decimals.
        if (VipPrefs.hasTakenCoupon() && VipPrefs.checkHourlyFirstRun() && PayConfig.defaultPlan.equals("oneYear")) {
            PayConfig.yearPrice = YEAR_PRICE_ORIGINAL - DISCOUNT_AMOUNT;
            PayConfig.yearPrice = Double.valueOf(new DecimalFormat("#.##").format(PayConfig.yearPrice));
        }

        EventLogger.logEvent("vip_pay_btn_click", new JSONObject());
        // Each click resets the callback flag and records whether the pay waits on a login
        // (loginToPay) or is a direct attempt (clickedPay); onResume reads both.
        payCallbackReceived = false;
        if (AccountUtils.isLoggedIn()) {
            loginToPay = false;
            clickedPay = true;
        } else {
            loginToPay = true;
            clickedPay = false;
            PayConfig.vipVisible = true;
        }
        SPUtils.getInstance("user_info").put("maybeVip", false);

        // ignore clicks within 500 ms of the last accepted one
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // The dialog receives payCallback, so an Alipay choice reports back to this fragment.
        PayHelper.instance.showPayDialog(getActivity(), getActivity().getSupportFragmentManager(), PayConfig.defaultPlan, payCallback);
    }




    /**
     * Sends one analytics event per payment outcome. Channel 1 is Alipay and any other value is
     * WeChat; status 1 means success, -1 failure, and any other value cancel. For example, (1, -2)
     * produces event payment_cancel with label payment-AliPay-cancel.
     */
    private void reportPayment(int pay_channel, int pay_status) {// pay_channel: 1 Ali, 2 WeChat

        String channel = pay_channel == 1 ? "payment" + "-AliPay" : "payment" + "-wechat";
        String chanelStr = pay_channel == 1 ? "AliPay" : "wechat";

        String describe;

        if (pay_status == 1) {
            describe = "payment_successful";
            channel += "-success";
        } else if (pay_status == -1) {
            describe = "payment_failed";
            channel += "-failed";
        } else {
            describe = "payment_cancel";
            channel += "-cancel";
        }

        Map<String, String> params = new HashMap<>(10);

        params.put("payment_channel", chanelStr);
        params.put("payment_duration", PayConfig.defaultPlan);

        if (PayConfig.defaultPlan == "oneMonth") {
            params.put("payment_amount", String.valueOf(PayConfig.monthPrice));
        } else if (PayConfig.defaultPlan == "threeMonth") {
            params.put("payment_amount", String.valueOf(PayConfig.quarterPrice));
        } else if (PayConfig.defaultPlan == "oneYear") {
            params.put("payment_amount", String.valueOf(PayConfig.yearPrice));
        } else {
            params.put("payment_amount", String.valueOf(PayConfig.balance));
        }

        AnalyticsTracker.onEvent(activity, describe, channel, params);
    }

    /**
     * Picks the login-line text in priority order. An active subscription shows its end time.
     * Otherwise the isR flag shows the stored expiry, with the permanent value written as 永久.
     * Failing both, it uses the same logged-in, expiry or login-prompt logic as refreshViews.
     */
    void refreshExpireText() {

        if (PayConfig.INSTANCE.isSubscribed(DemoApplication.getAppContext())) {
            loginInfo.setText("订阅截至时间:" + PayConfig.INSTANCE.getSubscriptionExpire(DemoApplication.getAppContext()));
        } else if (SPUtils.getInstance("user_info").getBoolean("isR", false)) {
            String expire = SPUtils.getInstance("user_info").getString("timeExpire");
            expire = expire.length() > 10 ? expire.substring(0, 10) : expire;
            if (expire.equals("2099-01-01")) {
                loginInfo.setText("VIP有效期至：" + "永久");
            } else {
                loginInfo.setText("VIP有效期至：" + expire);
            }
            loginInfo.setSelected(true);
        } else {
            if (AccountUtils.isLoggedIn()) {
                if (AccountUtils.hasValidAccess(DemoApplication.getAppContext())) {
                    loginInfo.setSelected(true);

                    String expire = SPUtils.getInstance("user_info").getString("timeExpire");
                    String date = expire.length() > 10 ? expire.substring(0, 10) : expire;
                    loginInfo.setText("VIP有效期至 : " + date);
                } else {
                    loginInfo.setText("");
                }
            } else {
                loginInfo.setSelected(false);
                loginInfo.setText(Html.fromHtml("已购买VIP？<u>去登录</u>"));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        ClickAspect.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

}
