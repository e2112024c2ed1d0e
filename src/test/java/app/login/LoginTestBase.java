/*
 * Shared setup for the login tests. Before each test a fresh AccountServer starts on a free
 * loopback port, ApiSigner's static base and Weibo URLs are pointed at it, and the user_info and
 * vip_record stores are emptied; after the test the server stops. Subclasses use await to run the
 * main looper while requests finish on other threads, lastToast to read either kind of toast, and
 * signInWithQq to reach a logged-in state through the real dialog.
 */
package app.login;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.example.fengqilin.videoconversion.activity.MediaTestSupport;
import com.xinmang.videoconvert.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.network.ApiSigner;
import apppay.AccountServer;

/** Starts the account server stand-in on loopback and points the app at it. */
public abstract class LoginTestBase {
    /**
     * The current test's server, which subclasses also use to read SMS codes and to add orders and
     * VIP expiries.
     */
    protected AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start(0);
        // Both fields are static, so every later request in the process goes to this server until
        // the next test sets them again.
        ApiSigner.baseUrl = server.url();
        ApiSigner.weiboUrl = server.url();
        // utilcode keeps its SPUtils (and their data) across tests
        userInfo().clear();
        SPUtils.getInstance("vip_record").clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SPUtils userInfo() {
        return SPUtils.getInstance("user_info");
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The wait gives up after 5 s.
        MediaTestSupport.waitFor(condition, 5000);
    }

    /** The text of the latest toast, Android's own or utilcode's (a view with android's message id). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Android's own toast has no custom view and its text is recorded by the shadow;
        // utilcode's toast has a view whose android.R.id.message TextView holds the text.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Signs in with the QQ row of the login dialog, as a user would; the server's user id. */
    protected String signInWithQq(AppCompatActivity activity) throws InterruptedException {
        LoginManager.getInstance().showRecentLoginDialog(activity, "QQ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_login_wechat).performClick();
        // The default false makes a missing key read as not logged in, so the wait lasts until the
        // server's answer is stored.
        await(() -> userInfo().getBoolean("isLogin", false));
        // The stored openId serves as the user id that the callers compare with server data.
        return userInfo().getString("openId");
    }

    protected static AppCompatActivity host() {
        // setup() takes the Activity through create, start and resume, so its window is ready to
        // host dialogs.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }
}
