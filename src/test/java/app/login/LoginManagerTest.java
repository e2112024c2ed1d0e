/*
 * Drives LoginManager's dialogs against the loopback account server that LoginTestBase starts. A
 * click on a platform row or on the recent-login button starts sign-in work off the main thread,
 * and await runs the main looper until user_info or the latest toast shows the result. The QQ, WB
 * and ALI rows must each record their platform, a login, a non-empty token and no VIP, and must
 * close their dialog. The first row must only toast. The ALI path must leave no LoginManager
 * inner-class thread behind, and a network drop must close the WB progress dialog.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;

import com.xinmang.videoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest extends LoginTestBase {

    @Test
    public void eachPlatformRowSignsInOnTheServerAndClosesTheDialog() throws Exception {
        AppCompatActivity activity = host();

        LoginManager.getInstance().showLoginDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login1).performClick();
        // Under Robolectric no WeChat client is installed, so the first row must end in this toast
        // and not in a login.
        await(() -> "您还没有安装微信客户端，无法进行授权认证！".equals(lastToast()));
        int[] rows = {R.id.rl_login2, R.id.rl_login3, R.id.rl_login4};
        String[] platforms = {"QQ", "WB", "ALI"};
        for (int i = 0; i < rows.length; i++) {
            // Clearing user_info before each row makes the wait below pass only on this row's
            // platform, not on one left by the previous pass.
            userInfo().clear();
            LoginManager.getInstance().showLoginDialog(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(rows[i]).performClick();
            // Copied to an effectively final local so the lambda can capture it.
            String platform = platforms[i];
            await(() -> platform.equals(userInfo().getString("loginPlatform")));
            assertFalse(dialog.isShowing());
            assertTrue(userInfo().getBoolean("isLogin"));
            assertFalse(userInfo().getString("accessToken").isEmpty());
            assertFalse(userInfo().getBoolean("isR"));
        }
        // Every server login shows its progress dialog, not only the first one.
        long progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
        // Three logins reach the server (QQ, WB, ALI); the first row never gets that far, so it
        // adds no progress dialog.
        assertEquals(3, progress);
    }

    @Test
    public void alipaySignInLeavesNoThreadBehind() throws Exception {
        LoginManager.getInstance().showRecentLoginDialog(host(), "ALI");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_wechat).performClick();
        await(() -> userInfo().getBoolean("isLogin", false));
        // Scans every live thread's stack for a frame of a LoginManager nested or anonymous class
        // (name starting "LoginManager$") and passes once none is left.
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(f -> f.getClassName().startsWith(LoginManager.class.getName() + "$")));
    }

    @Test
    public void weiboProgressClosesWhenTheNetworkDropsBeforeTheServerLogin() throws Exception {
        AppCompatActivity activity = host();
        LoginManager.getInstance().showRecentLoginDialog(activity, "WB");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_wechat).performClick();
        // The latest dialog right after the click is the progress dialog shown while signing in.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The active network is removed after the click, before the server login is made.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        await(() -> activity.getString(R.string.toast6).equals(lastToast()));
        assertFalse(progress.isShowing());
    }
}
