/*
 * Keeps payment and account settings in public static fields shared across the process, and one
 * INSTANCE whose methods forward to PayHelper.instance and LoginCallbackHelper.AccountHelper,
 * several of them as chains to a single call. pay with a callback and startPayment reach
 * PayHelper.instance.pay through startPay; pay without one and recordEvent reach wxPay through
 * logEvent; isSubscribed, isSupported and Companion.isSupported end at hasAccount. Companion has
 * getters for some static fields and no setters, so writers assign the PayConfig fields directly.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import app.login.account.helper.LoginCallbackHelper;
import app.login.core.callback.PayCallback;
import app.login.core.pay.PayHelper;

public class PayConfig {
    public static final PayConfig INSTANCE = new PayConfig();
    public String userToken;
    public String userPhone;
    public static String orderNo = "";
    public static String productId = "";
    public static String channel = "";
    public static String sign = "";
    public static String appName = "";
    public static Double monthPrice = 6.99;
    public static Double quarterPrice = 16.99;
    public static Double yearPrice = 60.99;
    public static double balance = 0.0;
    public static String pendingOrder = "";
    /**
     * Defaults to 1; Companion.getPlatformType turns it into a string, so 1 is returned as "1".
     */
    public static int payType =1;
    public static String callbackUrl="";
    public static String returnUrl="";
    public static int retryCount;
    public static String weiboRedirectUri = "https://api.weibo.com/oauth2/default.html";
    /**
     * Raw Class slots that stay null until a caller assigns them; Companion exposes loginClass and
     * payClass but not vipClass.
     */
    public static Class vipClass;
    public static Class loginClass;
    public static Class payClass;
    public static String selectedSku = "";
    /**
     * Five flags, true, false, false, true, true by default; Companion.getPlanFlags hands out this
     * same array, so writing an element through it changes it for every reader.
     */
    public static boolean[] planFlags = new boolean[]{true, false, false, true, true};
    public static boolean paying = false;
    /**
     * Plan key that toSetBalance passes to PayHelper.price; it must be set before calling
     * toSetBalance for a different plan to be priced.
     */
    public static String defaultPlan = "oneMonth";
    public static boolean loggedIn = false;
    public static boolean vipVisible = false;

    /**
     * 发起支付。
     */
    public void startPay(String payInfo, Activity activity, PayCallback callback) {
        // The only call to PayHelper.instance.pay here; pay and startPayment pass their plan
        // string in as the pay info.
        PayHelper.instance.pay(payInfo, activity, callback);
    }

    /** Alipay pay of the plan. */
    public void pay(String plan, Activity activity, PayCallback callback) {
        startPay(plan, activity, callback);
    }

    public void startPayment(String plan, Activity activity, PayCallback callback) {
        startPay(plan, activity, callback);
    }

    public boolean hasAccount(Context context) {
        return LoginCallbackHelper.AccountHelper.hasAccount(context);
    }

    /** WeChat pay of the plan (the pay SDK's name for it); the answer comes as a WxPayResult event. */
    public void logEvent(String eventName, Context context) {
        PayHelper.instance.wxPay(eventName, context);
    }

    /**
     * Without a callback this overload goes to logEvent, not startPay, so the plan is sent to
     * wxPay instead of pay.
     */
    public void pay(String plan, Activity activity) {
        logEvent(plan, activity);
    }

    public void recordEvent(String plan, Activity activity) {
        logEvent(plan, activity);
    }

    public String getAccount(Context context) {
        return LoginCallbackHelper.AccountHelper.getAccount(context);
    }

    /**
     * Returns the same value as getAccount; getSubscriptionExpire does too.
     */
    public String getChannelId(Context context) {
        return getAccount(context);
    }

    public String getSubscriptionExpire(Context context) {
        return getAccount(context);
    }

    public void init() {
        PayHelper.instance.init();
    }

    public void initSdk() {
        init();
    }

    /** After a pay answer: balance holds the price of the plan that was paid for. */
    public void toSetBalance() {
        // Reads defaultPlan, not the plan of any earlier pay call, so with the default the result
        // is PayHelper.price("oneMonth").
        balance = PayHelper.price(defaultPlan);
    }

    /** The device holds a VIP purchase (hasAccount). */
    public boolean isSupported(Context context) {
        return hasAccount(context);
    }

    public boolean isSubscribed(Context context) {
        return isSupported(context);
    }

    /** The settings above under the getter names LoginManager reads. */
    public static final class Companion {
        public static String getSign() {
            return sign;
        }

        public static String getPendingOrder() {
            return pendingOrder;
        }

        public static String getChannel() {
            return channel;
        }

        public static String getPlatformType() {
            return String.valueOf(payType);
        }

        public static String getOrderNo() {
            return orderNo;
        }

        public static String getProductId() {
            return productId;
        }

        public static String getCallbackUrl() {
            return callbackUrl;
        }

        public static String getReturnUrl() {
            return returnUrl;
        }

        public static String getWeiboRedirectUri() {
            return weiboRedirectUri;
        }

        public static String getSelectedSku() {
            return selectedSku;
        }

        public static boolean[] getPlanFlags() {
            return planFlags;
        }

        public static Class getLoginClass() {
            return loginClass;
        }

        public static Class getPayClass() {
            return payClass;
        }

        public static boolean isSupported(Context context) {
            return INSTANCE.isSupported(context);
        }
    }
}
