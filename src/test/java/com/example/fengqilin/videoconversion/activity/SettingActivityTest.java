/*
 * Opens the settings screen and taps its order-lookup, account-cancel and back controls, checking
 * that the first two start their screens and that back finishes it.
 */
package com.example.fengqilin.videoconversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cysano.login.activity.LogoutActivity;
import com.cysano.login.activity.SelectOrderActivity;
import com.xinmang.videoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void rowsOpenOrderLookupAndAccountCancellation() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // getNextStartedActivity removes each Intent as it reads it, so each check sees only the
        // Intent started by the click just before.
        ShadowActivity shadow = shadowOf(setting);
        setting.findViewById(R.id.rl_order_lookup).performClick();
        assertEquals(SelectOrderActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.rl_account_cancel).performClick();
        assertEquals(LogoutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.iv_back).performClick();
        assertTrue(setting.isFinishing());
    }
}
