package com.example.fengqilin.videoconversion.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.example.fengqilin.videoconversion.activity.NewVipActivity;
import com.example.fengqilin.videoconversion.activity.SettingActivity;
import com.xinmang.videoconvert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VipHomeDialogTest {

    @Test
    public void toVipOpensTheVipScreen() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        new VipHomeDialog(screen).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_tovip).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewVipActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(true, intent.hasExtra("toBuy"));
    }
}
