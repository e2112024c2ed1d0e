/*
 * Runs the account screens against the loopback server of LoginTestBase. The password path goes
 * from FindPswActivity, which sends and checks an SMS code, to ResetPswActivity, which is built
 * from the intent the first screen started and checks that both passwords match.
 * SelectOrderActivity is tested with orders the server holds for a user signed in through the QQ
 * row, and also by feeding its private callback a bean directly. LogoutActivity must refuse to go
 * on until its check box is ticked and must empty user_info once the account is cancelled.
 */
package com.cysano.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysano.login.bean.SelectOrderBean;
import com.xinmang.videoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.login.LoginTestBase;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends LoginTestBase {

    @Test
    public void findPasswordChecksTheSmsCodeThenResetsThePassword() throws Exception {
        FindPswActivity find = Robolectric.buildActivity(FindPswActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.et_user)).setText("13800138000");
        // Asks the server to send a code to the typed number.
        find.findViewById(R.id.tv_getcode).performClick();
        await(() -> "验证码已发送".equals(lastToast()));
        // Once a code has been sent the send button must no longer be clickable.
        assertFalse(find.findViewById(R.id.tv_getcode).isClickable());
        // The code the server issued for this number, read from the server itself.
        String code = server.smsCode("13800138000");

        ((EditText) find.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.tv_findpsw).performClick();
        await(() -> "验证码错误".equals(lastToast()));
        // A wrong code must keep the screen open.
        assertFalse(find.isFinishing());

        ((EditText) find.findViewById(R.id.et_code)).setText(code);
        find.findViewById(R.id.tv_findpsw).performClick();
        await(find::isFinishing);
        // The number reaches the reset screen as the "mobile" extra of the intent FindPswActivity
        // started.
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals("13800138000", next.getStringExtra("mobile"));

        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.et_psw0)).setText("secret12");
        ((EditText) reset.findViewById(R.id.et_psw1)).setText("secret13");
        // The two passwords differ, so the screen must answer with the toast8 string and stay
        // open.
        reset.findViewById(R.id.tv_findpsw).performClick();
        await(() -> reset.getString(R.string.toast8).equals(lastToast()));
        ((EditText) reset.findViewById(R.id.et_psw1)).setText("secret12");
        reset.findViewById(R.id.tv_findpsw).performClick();
        await(reset::isFinishing);
        assertEquals("密码已重置", lastToast());
    }

    @Test
    public void orderLookupShowsTheBuyerFromTheServer() throws Exception {
        String userId = signInWithQq(host());
        // The order is tied to the signed-in user's id so the lookup can show that buyer.
        server.addOrder("2024070112345", userId, "");
        SelectOrderActivity order = Robolectric.buildActivity(SelectOrderActivity.class).setup().get();
        EditText input = order.findViewById(R.id.et_order);
        TextView result = order.findViewById(R.id.tv_result);

        order.findViewById(R.id.btn_submit).performClick();
        // The empty-input toast is shown at once, without a server round trip, so no wait is
        // needed.
        assertEquals("请输入订单号！", lastToast());

        input.setText("2024070112345");
        // Submits twice, each time waiting for the toast count to grow, since the text of the
        // toast may be the same both times.
        for (int i = 0; i < 2; i++) {
            int toasts = ShadowToast.shownToastCount();
            order.findViewById(R.id.btn_submit).performClick();
            await(() -> ShadowToast.shownToastCount() > toasts);
        }
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_result).getVisibility());
        assertEquals(userId, ((TextView) order.findViewById(R.id.tv_userId)).getText().toString());
        // Splitting on "DataBean" gives n + 1 parts for n occurrences, for example "x DataBean y"
        // gives 2 parts and so 1, so the result must hold one order after two submits, not two.
        assertEquals(1, result.getText().toString().split("DataBean").length - 1);

        input.setText("404");
        order.findViewById(R.id.btn_submit).performClick();
        // A number the server does not hold must give the not-found toast.
        await(() -> "订单不存在".equals(lastToast()));
    }

    @Test
    public void orderWithoutLoginPlatformIsShownAndSurvivesResume() throws Exception {
        ActivityController<SelectOrderActivity> controller = Robolectric.buildActivity(SelectOrderActivity.class).setup();
        SelectOrderActivity order = controller.get();
        SelectOrderBean bean = new SelectOrderBean();
        bean.setSucc(true);
        bean.setData(new SelectOrderBean.DataBean());
        bean.getData().setUserId("13800138000");
        // The private callback field is reached by reflection to deliver a bean with a user id and
        // no login platform, without any server request.
        Field callback = SelectOrderActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((SelectOrderActivity.OrderCallback) callback.get(order)).onSuccess(bean);
        assertEquals("13800138000", ((TextView) order.findViewById(R.id.tv_userId)).getText().toString());

        // The shown order must still be there after a pause and resume, with the login button
        // reading "切换登录".
        controller.pause().resume();
        assertEquals("切换登录", ((TextView) order.findViewById(R.id.btn_goLogin)).getText().toString());
    }

    @Test
    public void cancellingTheAccountClearsUserInfo() throws Exception {
        signInWithQq(host());
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // The dialog count before the click; with cb_ok not ticked, bt_next must show no new
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        logout.findViewById(R.id.bt_next).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        logout.findViewById(R.id.cb_ok).performClick();
        logout.findViewById(R.id.bt_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_ok).performClick();
        await(logout::isFinishing);
        // Cancelling must leave user_info with no keys at all.
        assertTrue(userInfo().getAll().isEmpty());
    }
}
