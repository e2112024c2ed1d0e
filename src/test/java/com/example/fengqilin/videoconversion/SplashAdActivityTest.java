/*
 * Starts the manifest's launcher Activity with all default SPStaticUtils values cleared, so no
 * privacy answer is stored and the privacy dialog is expected to show. After agreeing, the splash
 * requests READ_PHONE_STATE, then WRITE_EXTERNAL_STORAGE, one at a time. answer pops each request
 * from the started-Activity list, checks it names just that permission and delivers a result. A
 * denial opens a dialog whose OK button leads to the app's settings page, and the flow still goes
 * on. assertJumpsToTarget runs the clock past the splash timer and expects MainActivity to start
 * and the splash to finish.
 */
package com.example.fengqilin.videoconversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.fengqilin.videoconversion.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ads.manager.ViewIds;

/** The launcher of the manifest: privacy dialog, permission requests, then the jump to the target. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    /**
     * The test Application that Robolectric creates for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity splash;

    @Before
    public void launch() throws Exception {
        // Clears every default SPStaticUtils value, including any earlier privacy answer.
        SPStaticUtils.clear();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent, so the test follows
        // whichever Activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        splash = Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void agreeAsksPhoneThenStorageThenJumps() {
        ShadowDialog.getLatestDialog().findViewById(ViewIds.agree).performClick();
        // Agreeing must be stored under "isPrivacyPolicyAgree".
        assertTrue(SPStaticUtils.getBoolean("isPrivacyPolicyAgree"));
        // The order of this array is the order in which the requests are expected; each answer
        // call checks the next one.
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            answer(permission, PackageManager.PERMISSION_GRANTED);
        }
        assertJumpsToTarget();
    }

    @Test
    public void disagreeJumpsWithoutPermissions() {
        ShadowDialog.getLatestDialog().findViewById(ViewIds.disagree).performClick();
        // Disagreeing must not request any permission at all.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertFalse(SPStaticUtils.getBoolean("isPrivacyPolicyAgree"));
        assertJumpsToTarget();
    }

    @Test
    public void goingToSettingsOnDenialStillGoesOn() {
        ShadowDialog.getLatestDialog().findViewById(ViewIds.agree).performClick();
        // A denied phone permission makes the splash show a dialog instead of going straight on.
        answer(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        // OK on that dialog starts the settings intent, and then the storage request is expected
        // to follow.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.ok_button).performClick();
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertJumpsToTarget();
        // Started Activities come back latest first: the settings page was opened before.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Answers the platform's permission prompt, the last Activity the splash started. */
    private void answer(String permission, int result) {
        // Robolectric records a permission request as a started Activity; taking it here also
        // removes it from the list.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        String[] permissions = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Each prompt must ask for exactly one permission.
        assertArrayEquals(new String[]{permission}, permissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granted only when the answer is granted, so a later permission check agrees with the
            // result sent.
            shadowOf(app).grantPermissions(permission);
        }
        // The result is delivered as an Activity result with the names and results extras, the
        // shape the platform's permission prompt returns.
        shadowOf(splash).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /** The splash goes on when its ad ends, or at the latest when its 5 s timer runs out. */
    private void assertJumpsToTarget() {
        // Ten seconds of idle time is twice the 5 s timer, so the jump happens even if no ad ever
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

}
