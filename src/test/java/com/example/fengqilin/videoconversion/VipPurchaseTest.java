/*
 * Opens the VIP screens through MediaTestSupport and checks the plan prices, the pay chooser,
 * Alipay and WeChat payments that end unpaid or paid, the refusal of a second purchase by a
 * lifetime VIP, the first-day coupon and the older VIPActivity. setUp fixes the PayConfig prices,
 * clears the pay-clicked flag and empties the utilcode stores. tearDown closes the screens, sets
 * PayTask's result status back to "4000" and restores the year price. Payment runs through choose,
 * which picks a row in the latest dialog and confirms. Alipay answers on a worker thread, so its
 * toast is read with awaitToast, while the WeChat toast is already there after an idle.
 */
package com.example.fengqilin.videoconversion;

import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.closeScreens;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.start;
import static com.example.fengqilin.videoconversion.activity.MediaTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.cysano.login.utils.AccountUtils;
import com.example.fengqilin.videoconversion.activity.BuyingActivity;
import com.example.fengqilin.videoconversion.activity.NewVipActivity;
import com.example.fengqilin.videoconversion.activity.VIPActivity;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.xinmang.videoconvert.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.adconfig.PrefsHelper;
import app.login.LoginTestBase;
import app.login.PayConfig;
import app.login.ViewIds;
import app.login.core.pay.PayHelper;

/** The VIP screens: plans, the pay chooser, payment that answers unpaid, the coupon and lifetime rules. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {
    /**
     * The application context, used for access checks and for stored preferences.
     */
    private Context context;

    @Before
    public void setUp() {
        context = DemoApplication.getAppContext();
        // Fixed prices, so the shown texts and the pay amounts below are known in advance.
        PayConfig.monthPrice = 6.99;
        PayConfig.quarterPrice = 16.99;
        PayConfig.yearPrice = 60.99;
        // The pay-clicked flag lives on the shared PayHelper instance and would otherwise carry
        // over from the previous test.
        PayHelper.instance.setPayClicked(false);
        // utilcode keeps its SPUtils (and their data) across tests
        SPUtils.getInstance("user_info").clear();
        SPUtils.getInstance("vip_record").clear();
    }

    @After
    public void tearDown() {
        // the screens leave EventBus (a process-wide default) as they close
        closeScreens();
        // "4000" is the unpaid status that most tests rely on; only the paid test sets "9000".
        PayTask.setResultStatus("4000");
        // The coupon test lowers the year price, so it is restored here.
        PayConfig.yearPrice = 60.99;
    }

    private NewVipActivity openVip() {
        // The "toBuy" extra is passed on every VIP screen these tests open.
        return start(NewVipActivity.class, new Intent().putExtra("toBuy", true)).get();
    }

    /** Picks the channel in the chooser that is showing and confirms. */
    private Dialog choose(int channelRow) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser must be open before a row is clicked, or the clicks would land on a closed
        // dialog.
        assertTrue(chooser.isShowing());
        chooser.findViewById(channelRow).performClick();
        chooser.findViewById(ViewIds.tv_sure).performClick();
        return chooser;
    }

    /** The latest toast's text once the main looper has run. */
    private static String lastToast() {
        // Running queued main-thread work first lets a toast posted from a callback be shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return LoginTestBase.lastToast();
    }

    /** The latest toast once the pay answer (Alipay answers on a worker thread) has come. */
    private String awaitToast() throws InterruptedException {
        // Polls for up to 200 × 10 ms, about 2 s, and returns null if no toast has appeared by
        // then.
        for (int i = 0; i < 200 && lastToast() == null; i++) {
            Thread.sleep(10);
        }
        return lastToast();
    }

    @Test
    public void vipScreenShowsThreePlansWithPayConfigPrices() {
        View page = openVip().findViewById(R.id.vipContainer);
        assertEquals("60.99", text(page, R.id.tv_year_price));
        assertEquals("16.99", text(page, R.id.tv_season_price));
        assertEquals("6.99", text(page, R.id.tv_month_price));
        // The year plan must be selected when the screen opens.
        assertTrue(page.findViewById(R.id.cl_year_container).isSelected());
        page.findViewById(R.id.cl_month_container).performClick();
        assertTrue(page.findViewById(R.id.cl_month_container).isSelected());
        assertFalse(page.findViewById(R.id.cl_year_container).isSelected());
        // Selecting the month plan must also set the plan that is sent to payment.
        assertEquals("oneMonth", PayConfig.defaultPlan);
    }

    @Test
    public void alipayEndsUnpaidWithoutVip() throws InterruptedException {
        View page = openVip().findViewById(R.id.vipContainer);
        page.findViewById(R.id.cl_season_container).performClick();
        page.findViewById(R.id.bt_purchase).performClick();
        Dialog chooser = choose(ViewIds.rl_ali);
        // The chooser shows the season price with a "¥" prefix, so the chosen plan's price is what
        // gets charged.
        assertEquals("¥16.99", text(chooser.getWindow().getDecorView(), ViewIds.tv_paymoney));
        assertEquals("订阅VIP服务失败！", awaitToast());
        // An unpaid answer must not grant access.
        assertFalse(AccountUtils.hasValidAccess(context));
    }

    @Test
    public void wechatEndsUnpaidWithoutVip() {
        openVip().findViewById(R.id.bt_purchase).performClick();
        choose(ViewIds.rl_wx);
        assertEquals("支付错误！", lastToast());
        assertFalse(AccountUtils.hasValidAccess(context));
    }

    @Test
    public void paidAlipayRecordsThePlanForALoggedInUser() throws InterruptedException {
        // The user is marked as logged in, which this test needs for the paid plan to be recorded.
        SPUtils.getInstance("user_info").put("isLogin", true);
        PayTask.setResultStatus("9000");
        View page = openVip().findViewById(R.id.vipContainer);
        page.findViewById(R.id.bt_purchase).performClick();
        choose(ViewIds.rl_ali);
        assertEquals("您已成功订阅VIP服务！", awaitToast());
        assertTrue(AccountUtils.hasValidAccess(context));
        // Date.getYear() is the year minus 1900, so adding 1901 gives next year; for example 125 +
        // 1901 = 2026, which means the first year plan runs a year from today.
        assertTrue(text(page, R.id.tv_login_info).startsWith("订阅截至时间:" + (new Date().getYear() + 1901)));
    }

    @Test
    public void loggedOutUserIsOfferedLogin() {
        View page = openVip().findViewById(R.id.vipContainer);
        // A logged-out user sees the login link in place of the expiry.
        assertEquals("已购买VIP？去登录", text(page, R.id.tv_login_info));
        page.findViewById(R.id.tv_login_info).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        // The dialog must be the platform login dialog, with its first login row present.
        assertTrue(login.findViewById(R.id.rl_login1) != null);
    }

    @Test
    public void lifetimeVipIsRefusedASecondPurchase() throws InterruptedException {
        // by the stored expiry date
        SPUtils.getInstance("user_info").put("timeExpire", "2099-01-01 00:00:00");
        // A stored expiry far in the future counts as lifetime.
        openVip().findViewById(R.id.bt_purchase).performClick();
        choose(ViewIds.rl_ali);
        // The refusal toast must appear right after confirming, before any payment starts.
        assertEquals("您已经是永久VIP用户,无需重复购买", lastToast());
        ShadowToast.reset();
        // After the toasts are cleared, no pay answer must arrive within the ~2 s wait, which
        // shows Alipay was never called.
        assertNull(awaitToast());
        // by the lifetime flag
        SPUtils.getInstance("user_info").put("timeExpire", "");
        // With the expiry cleared, the lifetime flag alone must be enough to refuse WeChat too.
        PrefsHelper.putPreference(context, "isLifetime", true);
        openVip().findViewById(R.id.bt_purchase).performClick();
        choose(ViewIds.rl_wx);
        assertEquals("您已经是永久VIP用户,无需重复购买", lastToast());
    }

    @Test
    public void couponLowersTheYearPriceWithinTheFirstDayOnly() {
        View page = openVip().findViewById(R.id.vipContainer);
        assertEquals(View.VISIBLE, page.findViewById(R.id.couponCl).getVisibility());
        page.findViewById(R.id.tv_take_coupon).performClick();
        // Taking the coupon must be stored.
        assertTrue(VipPrefs.hasTakenCoupon());
        page.findViewById(R.id.bt_purchase).performClick();
        // With the coupon the year plan drops from 60.99 to 55.99, 5 less.
        assertEquals("¥55.99", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.tv_paymoney));

        // 25 hours after the first visit the window has closed
        PayConfig.yearPrice = 60.99;
        // The first-visit time is stored to the hour under "installDate506"; 25 hours back lies
        // just past the 24-hour window.
        String installed = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        // commit writes at once, so the screen opened next reads the shifted date.
        context.getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE).edit().putString("installDate506", installed).commit();
        page = openVip().findViewById(R.id.vipContainer);
        // After the window the coupon offer is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.couponCl).getVisibility());
        page.findViewById(R.id.bt_purchase).performClick();
        // Without the coupon the full year price of 60.99 is charged.
        assertEquals("¥60.99", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.tv_paymoney));
    }

    @Test
    public void purchaseInformationShowsTheUserAgreementAndGoesBack() {
        NewVipActivity vip = openVip();
        vip.findViewById(R.id.tv_purchase_info).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(BuyingActivity.class.getName(), next.getComponent().getClassName());
        BuyingActivity buying = start(BuyingActivity.class, next).get();
        WebView web = buying.findViewById(R.id.webview);
        // The agreement page is loaded from the app's asset folder.
        assertEquals("file:///android_asset/protocol_cn.html", shadowOf(web).getLastLoadedUrl());
        buying.findViewById(R.id.backImage).performClick();
        // The back image must close the screen.
        assertTrue(buying.isFinishing());
    }

    @Test
    public void olderVipScreenPaysThroughTheChooserAndEndsUnpaid() throws InterruptedException {
        VIPActivity vip = start(VIPActivity.class, new Intent()).get();
        // The older screen shows the same PayConfig month price.
        assertEquals("6.99", text(vip.getWindow().getDecorView(), R.id.oneMonthMoneyText));
        vip.findViewById(R.id.oneMonthBuyBtn).performClick();
        // Its buy button must also set the plan for the chooser.
        assertEquals("oneMonth", PayConfig.defaultPlan);
        choose(ViewIds.rl_ali);
        // An unpaid Alipay answer on this screen gives its own failure toast text.
        assertEquals("购买失败,请重试", awaitToast());
        ShadowToast.reset();
        vip.findViewById(R.id.oneYearBuyBtn).performClick();
        choose(ViewIds.rl_wx);
        // WeChat fails at once here too, and neither payment grants access.
        assertEquals("支付错误！", lastToast());
        assertFalse(AccountUtils.hasValidAccess(vip));
    }
}
