/*
 * Checks AccountUtils' view of the account: the token refresh at start, the rule that a signed-out
 * user is offered login only with a VIP bought on this device, and how a stored expiry decides VIP
 * both online and offline. Online tests sign in through the QQ row, set an expiry on the server,
 * call syncUserInfo and wait until the stored access token changes, which marks the sync as done.
 * The offline test stops the server so every sync ends in onError and only the stored expiry is
 * left to decide.
 */
package com.cysano.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.xinmang.videoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.login.LoginManager;
import app.login.LoginTestBase;
import app.network.ApiSigner;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest extends LoginTestBase {

    private static String daysFromNow(int days) {
        // The offset is computed in long: 30 days is 2,592,000,000 ms, which is more than int's
        // 2,147,483,647 and would overflow in int arithmetic.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    @Test
    public void aStoredAccountIsRefreshedByTokenAtStart() throws Exception {
        AppCompatActivity activity = host();
        String userId = signInWithQq(activity);
        String token = userInfo().getString("accessToken");

        AccountUtils.requireLoginOrPrompt(activity);
        // A new token shows that the refresh at start has been answered.
        await(() -> !token.equals(userInfo().getString("accessToken")));
        assertEquals(userId, userInfo().getString("userId"));
        // The refresh must keep the same user id and leave the user logged in.
        assertTrue(AccountUtils.isLoggedIn());
    }

    @Test
    public void signedOutTheLoginPromptNeedsAVipBoughtOnThisDevice() {
        AppCompatActivity activity = host();
        AccountUtils.requireLoginOrPrompt(activity);
        // With no login and no VIP record, requireLoginOrPrompt must show no dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertFalse(AccountUtils.hasValidAccess(activity));

        // A record that expired yesterday still gives no access.
        SPUtils.getInstance("vip_record").put("timeExpire", daysFromNow(-1));
        assertFalse(AccountUtils.hasValidAccess(activity));

        SPUtils.getInstance("vip_record").put("timeExpire", daysFromNow(30));
        assertTrue(AccountUtils.hasValidAccess(activity));
        // With a VIP record valid for 30 more days, the prompt must now show one login dialog.
        AccountUtils.requireLoginOrPrompt(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void syncUserInfoGrantsVipOnlyUntilItsExpiry() throws Exception {
        AppCompatActivity activity = host();
        String userId = signInWithQq(activity);
        // One expiry in the past, one 30 days ahead and one far ahead; vip holds the expected
        // outcome for each.
        String[] expiries = {"2020-01-01 00:00:00", daysFromNow(30), "2099-01-01 00:00:00"};
        boolean[] vip = {false, true, true};
        for (int i = 0; i < expiries.length; i++) {
            server.setVip(userId, expiries[i]);
            int dialogs = ShadowDialog.getShownDialogs().size();
            // The token before the sync, so the wait below ends only once this sync has stored a
            // new one.
            String token = userInfo().getString("accessToken");
            AccountUtils.syncUserInfo(activity, null, AccountUtils.defaultSignType);
            await(() -> !token.equals(userInfo().getString("accessToken")));
            assertEquals(vip[i], userInfo().getBoolean("isR"));
            assertEquals(vip[i], AccountUtils.hasValidAccess(activity));
            LoginManager.getInstance().checkVipStatus(activity);
            // An expired VIP is told so (after the sync and by checkVipStatus); a valid one is not.
            assertEquals(vip[i] ? dialogs : dialogs + 2, ShadowDialog.getShownDialogs().size());
        }
        // The first overdue dialog comes from the 2020 pass, so its message must carry that expiry
        // date.
        TextView message = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_vipoverduemsg) != null)
                .findFirst().get().findViewById(R.id.tv_vipoverduemsg);
        assertTrue(message.getText().toString().contains("2020-01-01"));
    }

    @Test
    public void offlineAStoredVipLastsUntilItsExpiry() throws Exception {
        AppCompatActivity activity = host();
        signInWithQq(activity);
        // With the server stopped, every sync fails and reports through onError.
        server.stop();
        String[] expiries = {"2020-01-01 00:00:00", daysFromNow(30), "2099-01-01 00:00:00"};
        boolean[] kept = {false, true, true};
        for (int i = 0; i < expiries.length; i++) {
            // isR is set again before each pass, since a failed sync with a past expiry is
            // expected to clear it.
            userInfo().put("isR", true);
            userInfo().put("timeExpire", expiries[i]);
            // A one-element array, so the anonymous callback can set a flag the lambda below
            // reads.
            boolean[] failed = {false};
            AccountUtils.syncUserInfo(activity, new AccountUtils.LoginCallback() {
                public void onSuccess(String msg) {
                }

                public void onFailure(String msg) {
                }

                public void onPrepare() {
                }

                public void onError() {
                    failed[0] = true;
                }
            }, AccountUtils.defaultSignType);
            await(() -> failed[0]);
            // A stored VIP must survive the failed sync only while its expiry lies in the future.
            assertEquals(kept[i], userInfo().getBoolean("isR"));
        }
    }
}
