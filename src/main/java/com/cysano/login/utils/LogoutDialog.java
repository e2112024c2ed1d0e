/*
 * Shows the confirmation dialog for cancelling the account. Cancel only closes it; OK closes it
 * and calls AccountUtils.logout, turning that call's four outcomes into the two of LogoutCallback.
 */
package com.cysano.login.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.api.LayoutIds;
import app.api.StringIds;
import lib.track.core.aop.ClickAspect;

import com.xinmang.videoconvert.R;

/** Asks to confirm the account cancellation, then has AccountUtils cancel it on the server. */
public class LogoutDialog {

    /**
     * Only one of its methods is called for each confirmed logout.
     */
    public interface LogoutCallback {
        void onSuccess();

        void onError(String errorMsg);
    }

    public static void showLogoutDialog(final Activity activity, final LogoutCallback callback) {
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(LayoutIds.logout_dialog);
        dialog.findViewById(R.id.tv_logout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click is passed to ClickAspect before the dialog acts on it.
                ClickAspect.onClick(view);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_logout_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                // Dismissed before the server call, so the dialog is gone whatever the outcome.
                dialog.dismiss();
                // onPrepare is ignored; onFailure passes the server's message through, and onError
                // replaces it with the toast9 string.
                AccountUtils.logout(activity, new AccountUtils.LoginCallback() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onSuccess(String msg) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onError(msg);
                    }

                    @Override
                    public void onError() {
                        callback.onError(activity.getString(StringIds.toast9));
                    }
                });
            }
        });
        dialog.show();
    }
}
