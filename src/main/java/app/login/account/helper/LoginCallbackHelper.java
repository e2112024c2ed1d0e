/*
 * Checks whether this device holds an unexpired VIP purchase. It reads the expiry text from the
 * vip_record preferences and compares it with the current time, formatted the same way and parsed
 * back to a Date. It also logs a login made while such a purchase is held, and shows a dialog that
 * leads to the login screen.
 */
package app.login.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers the login module calls back into. */
public class LoginCallbackHelper {

    /**
     * The VIP bought on this device without an account: its expiry ("yyyy-MM-dd HH:mm:ss") is
     * kept by the pay module in the preferences "vip_record" under "timeExpire".
     */
    public static class AccountHelper {
        private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

        /** True while this device holds an unexpired VIP purchase. */
        public static boolean hasAccount(Context context) {
            String expire = getAccount(context);
            // The empty check comes first, so a missing record returns false without parsing;
            // because now is formatted as text, the comparison is only to the second.
            return !TextUtils.isEmpty(expire) && !isTimeExpired(expire, getCurrentDate());
        }

        /** The expiry of this device's VIP purchase, "" when there is none. */
        public static String getAccount(Context context) {
            // context is unused; the store is opened by its name through SPUtils.
            return SPUtils.getInstance("vip_record").getString("timeExpire", "");
        }

        /** Called after a server login while this device holds a VIP purchase. */
        public static void onLoginSuccess(Context context) {
            Log.i("login", "signed in with a VIP purchase on this device, expires " + getAccount(context));
        }

        /** Asks the user to sign in; the button opens loginClass. */
        public static void showLoginRequiredDialog(final Activity activity, String title, String msg, String button, final Class loginClass) {
            // There is only a positive button; it starts loginClass from the given activity and
            // leaves that activity open.
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(button, (dialog, which) -> activity.startActivity(new Intent(activity, loginClass)))
                    .show();
        }

        public static String getCurrentDate() {
            // Uses the same FORMAT and Locale.US as isTimeExpired, so the two strings parse back
            // alike.
            return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
        }

        /** True when expire is not after now; an empty or unreadable expiry counts as expired. */
        public static boolean isTimeExpired(String expire, String now) {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
            try {
                // after is strict, so an expiry equal to now counts as expired; a null expire
                // makes parse throw NullPointerException, which is caught below.
                return !format.parse(expire).after(format.parse(now));
            } catch (ParseException | NullPointerException e) {
                return true;
            }
        }
    }
}
