/*
 * Shows an account-cancellation screen whose next button opens LogoutDialog only once the
 * agreement checkbox is ticked. The checkbox listener keeps the agreed flag and the button colour
 * in step, and the dialog callback toasts the outcome, finishing the screen only on success.
 */
package com.cysano.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.login.ColorIds;
import app.api.LayoutIds;
import app.login.ViewIds;
import lib.track.core.aop.ClickAspect;

import com.cysano.login.utils.LogoutDialog;
import com.cysano.login.utils.StatusBarUtil;

public class LogoutActivity extends AppCompatActivity {
    Button nextButton;

    /**
     * Mirrors the checkbox and starts false, so the next button refuses until the user ticks the
     * box.
     */
    boolean agreed;
    CheckBox agreeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_logout);

        // The status bar is set up right after the layout is inflated, before any views are looked
        // up.
        StatusBarUtil.setLightStatusBar(this, true);
        StatusBarUtil.setStatusBarPadding(this);


        nextButton = findViewById(ViewIds.bt_next);

        findViewById(ViewIds.iv_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                finish();
            }
        });

        agreeCheckBox = findViewById(ViewIds.cb_ok);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ClickAspect.onCheckedChanged(compoundButton, isChecked);
                agreed = isChecked;
                // The colour is swapped on each toggle, so the button's look always matches the
                // flag.
                nextButton.setBackgroundColor(
                        getResources().getColor(agreed ? ColorIds.out_number : ColorIds.out_number_gray));
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                // An activity that is already finishing also gets this toast and the same return,
                // so no dialog is shown over a closing screen.
                if (!agreed||isFinishing()) {
                    Toast.makeText(LogoutActivity.this,"请勾选我已阅读并充分理解以上内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                LogoutDialog.showLogoutDialog(LogoutActivity.this, new LogoutDialog.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(LogoutActivity.this, "您已注销成功", Toast.LENGTH_SHORT).show();
                        // Finishes only on success; onError keeps the screen open so the user can
                        // try again.
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Toast.makeText(LogoutActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
