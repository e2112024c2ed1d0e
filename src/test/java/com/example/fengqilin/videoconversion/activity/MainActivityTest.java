/*
 * Exercises the home screen: its navigation buttons, a floating ad served by a local
 * AdEngineServer, a vip dialog variant picked through a system property, and the daily free-use
 * bookkeeping kept in PrefsManager keys such as "new_times", "rewardFrequency" and "lastTime".
 * Every screen is opened through open(), which first destroys the previous controller, so only one
 * home screen is live. Tests put values in the store before open() because the screen reads these
 * keys while it is set up. The @After methods undo the controller and the property.
 */
package com.example.fengqilin.videoconversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.example.fengqilin.videoconversion.dialog.RewardDialog;
import com.example.fengqilin.videoconversion.dialog.VipTipDialog;
import com.example.fengqilin.videoconversion.util.AdUrls;
import com.xinmang.videoconvert.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import adengine.AdEngineServer;

import lib.core.ads.BaseActivityAdsTest;
import lib.frame.core.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same singleton store the screen reads, so values put here before open() are what the
     * screen sees.
     */
    private final PrefsManager store = PrefsManager.getInstance();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The float ad's engine: nothing answers on this machine's loopback port 9.
        AdUrls.imageAdUrl = AdUrls.imageAdUrl.replaceFirst("//[^/]+/", "//127.0.0.1:9/");
        // Granting WRITE_EXTERNAL_STORAGE up front means any storage permission check the screen
        // makes passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Null until a test first calls open().
        if (controller != null) {
            // Runs the rest of the lifecycle so the screen's cleanup happens before the next
            // screen or test.
            controller.pause().stop().destroy();
        }
    }

    @After
    public void clearAbValue() {
        // Removes the variant set by the vip dialog test, so later tests get the default home
        // screen.
        System.clearProperty("ab.vip_dialog");
    }

    private MainActivity open() {
        // Ends any earlier screen, since several tests open the home screen more than once.
        tearDown();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static Intent next(MainActivity home) {
        // getNextStartedActivity consumes the intent it returns, so successive calls see
        // successive starts, or null once none are left.
        return shadowOf(home).getNextStartedActivity();
    }

    private int uses() {
        // Free uses left, stored under "new_times", or 0 when nothing is stored.
        return (Integer) store.get("new_times", 0);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity home = open();
        // The screen copies the watermark into its cache at start; more than 10 bytes shows real
        // image data arrived.
        assertTrue(new File(home.getCacheDir(), "watermark1.png").length() > 10);
        int[] buttons = {R.id.setImage, R.id.goldImage, R.id.vipImage, R.id.myFileImage};
        Class<?>[] screens = {SettingActivity.class, GoldActivity.class, NewVipActivity.class, MyFileActivity.class};
        // Each click must start its paired screen; because next() consumes intents, every
        // iteration sees only its own start.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
    }

    @Test
    public void floatAdShowsTheEnginesGifOpensItsPageAndCloses() throws Exception {
        // Port 0 lets the system choose a free port.
        AdEngineServer engine = AdEngineServer.start(0);
        try {
            // Both ad URLs must point at the engine before open(), because the screen requests the
            // ad while it is set up.
            AdUrls.imageAdUrl = engine.address(AdUrls.imageAdUrl);
            AdUrls.activityAdUrl = engine.address(AdUrls.activityAdUrl);
            MainActivity home = open();
            ImageView ad = home.findViewById(R.id.floatAdImage);
            // The GIF is fetched and decoded off the main thread; waitFor keeps running the looper
            // until the drawable is in place.
            MediaTestSupport.waitFor(() -> ad.getDrawable() instanceof GifDrawable);
            // The first frame's top-left pixel must match the engine's GIF, showing the image came
            // from the engine.
            assertEquals(0xFFFF9900, ((GifDrawable) ad.getDrawable()).getFirstFrame().getPixel(0, 0));
            View adLayout = home.findViewById(R.id.floatAdLayout);
            assertEquals(View.VISIBLE, adLayout.getVisibility());

            ad.performClick();
            Intent intent = next(home);
            // Builds the page that the ad click asked for, from the same intent.
            BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
            assertEquals("领取福利", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            // The WebView sits as the first child of rl_info's first child.
            ViewGroup frame = (ViewGroup) ((ViewGroup) page.findViewById(R.id.rl_info)).getChildAt(0);
            String url = shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl();
            assertEquals(AdUrls.activityAdUrl, url);
            // Also fetches the page from the engine directly: a 200 answer whose title matches the
            // screen's title.
            HttpURLConnection answer = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, answer.getResponseCode());
            assertTrue(new String(answer.getInputStream().readAllBytes(), "UTF-8").contains("<title>领取福利</title>"));
            page.findViewById(R.id.iv_back).performClick();
            // The back arrow must finish the page.
            assertTrue(page.isFinishing());

            home.findViewById(R.id.closeFloatImage).performClick();
            // The close button hides the whole ad layout, not just the image.
            assertEquals(View.GONE, adLayout.getVisibility());
        } finally {
            engine.stop();
        }
    }

    @Test
    public void homeVipVariantShowsTheVipDialogThatOpensTheVipScreen() {
        // Set before open() because the screen picks its dialog while it is set up.
        System.setProperty("ab.vip_dialog", "home_vip");
        MainActivity home = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_tovip).performClick();
        // The dialog dismisses itself before starting the vip screen.
        assertFalse(dialog.isShowing());
        Intent intent = next(home);
        assertEquals(NewVipActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("toBuy"));
    }

    @Test
    public void newDayResetsTheRewardCountAndGivesOneFreeUse() {
        // The stored time one day back makes this open count as a new day.
        store.put("is_Frist_Login", true);
        store.put("lastTime", System.currentTimeMillis() - 24 * 3600 * 1000L);
        store.put("rewardFrequency", 3);
        MainActivity home = open();
        // A new day resets today's reward count to 0, grants one use and zeroes "free_times", and
        // the label shows that single use.
        assertEquals(0, store.get("rewardFrequency", -1));
        assertEquals(1, uses());
        assertEquals(0, store.get("free_times", -1));
        assertEquals("免费次数：1", ((TextView) home.findViewById(R.id.tt_freetimes)).getText().toString());

        // The second open is on the same day as the stored time, so it must not grant another use.
        store.put("new_times", 0);
        open();
        assertEquals("the free use is once a day", 0, uses());
    }

    @Test
    public void toolWithNoUseLeftShowsRewardDialogAndItsVideoUnlocksTheTool() throws Exception {
        BaseActivityAdsTest.awaitAdConfig();
        store.put("is_Frist_Login", true);
        // Same day as now, so no new use is granted, and "new_times" stays unset, meaning 0 uses.
        store.put("lastTime", System.currentTimeMillis());
        MainActivity home = open();
        // With no uses left, a tool click shows the reward dialog instead of opening the tool.
        home.findViewById(R.id.compressionImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardDialog);

        // tt_reward plays a reward video; runAds finishes it, which grants one use.
        dialog.findViewById(R.id.tt_reward).performClick();
        BaseActivityAdsTest.runAds();
        assertEquals(1, uses());
        // Pausing and resuming lets the screen act on the unlock: it sets "gold_unlock" and opens
        // video selection for the tool.
        controller.pause().resume();
        assertEquals(true, store.get("gold_unlock", false));
        Intent intent = next(home);
        assertEquals(SelectVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The compression tool passes activityType 3; the dubbing tool passes 4, as the next test
        // shows.
        assertEquals(3, intent.getIntExtra("activityType", 0));
    }

    @Test
    public void toolWithAUseLeftOpensAndVipTipOnceTodaysRewardsAreSpent() {
        store.put("is_Frist_Login", true);
        store.put("lastTime", System.currentTimeMillis());
        // A reward count of 3 means today's rewards are spent, while the one stored use still lets
        // dubbing open.
        store.put("rewardFrequency", 3);
        store.put("new_times", 1);
        MainActivity home = open();
        home.findViewById(R.id.dubbingImage).performClick();
        assertEquals(4, next(home).getIntExtra("activityType", 0));

        // With no use left and no reward left today, the screen offers the vip tip dialog, whose
        // OK opens the vip screen.
        store.put("new_times", 0);
        home.findViewById(R.id.dubbingImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipTipDialog);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(NewVipActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void getMoreAddsAUseAtMostThreeTimesADay() throws Exception {
        BaseActivityAdsTest.awaitAdConfig();
        store.put("lastTime", System.currentTimeMillis());
        // One reward is left today (2 of 3), so this video must raise the count to 3 and grant one
        // use.
        store.put("rewardFrequency", 2);
        open().findViewById(R.id.ll_getmore).performClick();
        BaseActivityAdsTest.runAds();
        assertEquals(1, uses());
        assertEquals(3, store.get("rewardFrequency", 0));

        // The next attempt is refused with the daily-limit toast, and the use count stays at 1.
        open().findViewById(R.id.ll_getmore).performClick();
        BaseActivityAdsTest.runAds();
        assertEquals("每天最多领取 3 次免费机会！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, uses());

        // With 4 uses already held, the request is refused with the cap toast even though rewards
        // remain, and no video is played.
        store.put("new_times", 4);
        store.put("rewardFrequency", 0);
        open().findViewById(R.id.ll_getmore).performClick();
        assertEquals("最多有 4 次免费使用机会！", ShadowToast.getTextOfLatestToast());
    }
}
