/*
 * Robolectric test of the launch path: a SplashAdActivity given GoldActivity as its "targetClass"
 * must show its ad, start nothing while the ad is up, and then start GoldActivity and finish. It
 * waits for the ad configuration through BaseActivityAdsTest's helper, and sets the agreement flag
 * and grants the permissions before the activity is built.
 */
package ads.manager;

import static lib.core.ads.BaseActivityAdsTest.awaitAdConfig;
import static lib.core.ads.BaseActivityAdsTest.showsAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.fengqilin.videoconversion.activity.GoldActivity;
import com.example.fengqilin.videoconversion.activity.SplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashAdShowsThenTheAppGoesToItsTarget() throws Exception {
        awaitAdConfig();
        Application app = RuntimeEnvironment.getApplication();
        SPStaticUtils.put("isPrivacyPolicyAgree", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Any screen of the app serves as the target.
        Activity splash = Robolectric.buildActivity(SplashAdActivity.class, launch.putExtra("targetClass", GoldActivity.class)).setup().get();
        // Runs the tasks posted during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsAd(splash.findViewById(ViewIds.ll_splash_ad)));
        // Nothing has been started while the ad is on screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The ad ends after 3 s; the splash's own timer (5 s) stopped when the ad loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds is past the ad's 3 s but short of 5 s, so this start comes from the ad
        // ending.
        assertEquals(GoldActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it has started the target.
        assertTrue(splash.isFinishing());
    }
}
