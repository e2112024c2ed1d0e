/*
 * Runs the app's payments. showPayDialog lets the user pick Alipay or WeChat and, on confirm, sets
 * payClicked and posts the choice as a plain String on the default EventBus; what happens next is
 * up to that event's subscribers. pay runs Alipay's blocking PayTask on a worker thread and hands
 * the result to the PayCallback on the main thread. wxPay sends a request to WeChat and itself
 * reports only an immediate failure, as a WxPayResult event. Every price comes from price(plan).
 */
package app.login.core.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xinmang.videoconvert.R;

import org.greenrobot.eventbus.EventBus;

import app.login.DrawableIds;
import app.login.LayoutIds;
import app.login.PayConfig;
import app.login.ViewIds;
import app.login.core.callback.PayCallback;
import app.login.core.wx.WxPayResult;

/**
 * The pay chooser (layout pay) and the pay calls behind PayConfig: Alipay through PayTask, WeChat
 * through the WeChat SDK.
 */
public class PayHelper {
    /**
     * One shared instance, so payClicked is seen by every caller.
     */
    public static final PayHelper instance = new PayHelper();
    /**
     * Set to true only by the chooser's confirm button; nothing here resets it, so callers clear
     * it through setPayClicked.
     */
    private boolean payClicked;

    public boolean isPayClicked() {
        return payClicked;
    }

    public void setPayClicked(boolean payClicked) {
        this.payClicked = payClicked;
    }

    /** Shows the channel chooser for the plan; its button posts the channel ("ALI" or "WX") on EventBus. */
    public void showPayDialog(FragmentActivity activity, FragmentManager fragmentManager, String plan, PayCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(LayoutIds.pay);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_Bottom);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView aliChoice = dialog.findViewById(ViewIds.im_alichoice);
        final ImageView wxChoice = dialog.findViewById(ViewIds.im_wxchoice);
        // One-element array so the anonymous listeners can change the choice; it starts as ALI.
        final String[] channel = {"ALI"};
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rl_ali and rl_wx get this listener, so any id other than rl_ali means
                // WeChat.
                boolean ali = v.getId() == ViewIds.rl_ali;
                channel[0] = ali ? "ALI" : "WX";
                aliChoice.setImageResource(ali ? DrawableIds.pay_icon_chose : DrawableIds.pay_icon_no_chose);
                wxChoice.setImageResource(ali ? DrawableIds.pay_icon_no_chose : DrawableIds.pay_icon_chose);
            }
        };
        dialog.findViewById(ViewIds.rl_ali).setOnClickListener(choose);
        dialog.findViewById(ViewIds.rl_wx).setOnClickListener(choose);
        ((TextView) dialog.findViewById(ViewIds.tv_paymoney)).setText("¥" + price(plan));
        dialog.findViewById(ViewIds.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(ViewIds.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then sets the flag and posts; subscribers must listen for
                // String events to get the channel.
                dialog.dismiss();
                payClicked = true;
                EventBus.getDefault().post(channel[0]);
            }
        });
        dialog.show();
    }

    /** Alipay: PayTask pays the plan's order off the main thread; "9000" is paid, any other status a failure. */
    public void pay(final String plan, final Activity activity, final PayCallback callback) {
        // Bound to the main looper, so the callback runs on the UI thread even though PayTask runs
        // elsewhere.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on this thread.
                // With a monthPrice of 30, the order text is "subject=oneMonth&total_amount=30.0";
                // a missing resultStatus gives a null status.
                final String status = new PayTask(activity).payV2("subject=" + plan + "&total_amount=" + price(plan), true).get("resultStatus");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // "9000".equals tolerates null, so a null status goes to
                        // onPayFailure(null).
                        if ("9000".equals(status)) {
                            callback.onPaySuccess();
                        } else {
                            callback.onPayFailure(status);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * WeChat pay of the plan; WeChat answers through a WxPayResult event, and a request WeChat can't
     * take (no WeChat app) answers -1 at once.
     */
    public void wxPay(String plan, Context context) {
        // Registers on every call, so wxPay does not depend on init having run first.
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.sign, false);
        api.registerApp(PayConfig.sign);
        PayReq req = new PayReq();
        req.appId = PayConfig.sign;
        req.packageValue = "Sign=WXPay";
        // Seconds since the epoch, as text.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = plan;
        // sendReq is not tried when WeChat is absent; either failure posts -1 at once, and
        // otherwise this method posts nothing.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            EventBus.getDefault().post(new WxPayResult(-1));
        }
    }

    /** Registers the app with WeChat. */
    public void init() {
        WXAPIFactory.createWXAPI(Utils.getApp(), PayConfig.sign, false).registerApp(PayConfig.sign);
    }

    /** The plan's price in PayConfig; balance for any other plan. */
    public static double price(String plan) {
        // Equals is called on the literal, so null is safe: "threeMonth" gives quarterPrice, while
        // null or any unknown name gives balance.
        if ("oneMonth".equals(plan)) {
            return PayConfig.monthPrice;
        } else if ("threeMonth".equals(plan)) {
            return PayConfig.quarterPrice;
        } else if ("oneYear".equals(plan)) {
            return PayConfig.yearPrice;
        }
        return PayConfig.balance;
    }
}
