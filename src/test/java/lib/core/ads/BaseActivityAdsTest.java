/*
 * Tests the base activity's ads and AdManager using a small Screen subclass, whose only layout
 * doubles as its banner container and which records the reward it receives. Most tests wait for
 * the ad config to load, build screens, and idle the main looper a few times so ad callbacks run.
 * They then look for an ad inside a container. withAdConfig swaps the kept config for one built
 * from compact strings and restores the kept one afterwards. The reward tests listen on the
 * default EventBus for the AdapterHolder a reward posts. The static helpers are also used by other
 * screens' tests.
 */
package lib.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ads.manager.AdManager;
import ads.manager.AdapterHolder;
import app.adconfig.AdConfigManager;
import app.adconfig.SplashController;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.example.fengqilin.videoconversion.activity.MediaTestSupport;
import com.example.fengqilin.videoconversion.activity.SplashAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityAdsTest {

    /** A screen on the base Activity with a banner layout, as the app's screens are. */
    public static class Screen extends BaseActivity {
        /**
         * The screen's whole content view, returned as its banner layout.
         */
        RelativeLayout banner;
        AdBean rewarded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            banner = new RelativeLayout(this);
            setContentView(banner);
            // The flag is set before loadBannerAd, which is called at once.
            adEnabled = true;
            loadBannerAd();
        }

        @Override
        protected RelativeLayout getBannerAdLayout() {
            return banner;
        }

        @Override
        protected void onRewarded(AdBean adBean) {
            rewarded = adBean;
        }
    }

    /**
     * Set by onReward. The tests register this instance only around the steps that post and
     * unregister it in finally, so other tests don't receive events here.
     */
    private AdapterHolder posted;

    @Subscribe
    public void onReward(AdapterHolder holder) {
        posted = holder;
    }

    /**
     * The app loads its ad config at start (nothing answers the remote URL here: the asset); when
     * no config was kept before, the load's callback on the main thread starts the ad SDKs.
     */
    public static void awaitAdConfig() throws InterruptedException {
        // With no kept config the load's callback starts the ad SDKs, so the method has to wait
        // for that callback to be posted.
        boolean firstLoad = SPStaticUtils.getString("adLogger").isEmpty();
        // Sleeps while the main looper has nothing queued, up to 1000 times 10 ms, about 10
        // seconds. It doesn't wait at all when a config was already kept.
        for (int i = 0; i < 1000 && firstLoad && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void runAds() {
        // Five passes, because ad callbacks may post further work; each pass runs what the
        // previous one queued.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean showsAd(View view) {
        // True when MediaTestSupport.find returns a match for "AD" within the view.
        return MediaTestSupport.find(view, "AD") != null;
    }

    /** A caller that leaves every callback to AdManager's own handling. */
    private static final AdListener QUIET = (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
            new Class<?>[]{AdListener.class}, (proxy, method, args) -> null);

    /**
     * Runs the steps with an ad config of the given ads in place of the kept one. Each ad reads
     * "type=tier;tier", a tier "platform first second,platform first second" (the show chances).
     */
    public static void withAdConfig(Runnable steps, String... ads) {
        String kept = SPStaticUtils.getString("adLogger");
        // Builds the JSON from the spec strings. For example, "banner=a 100 100" becomes an entry
        // with adType banner, one tier, and one platform "a" with adId "a_ad" and both show
        // chances 100, all under the flavor "other". Single quotes are turned into double quotes
        // at the end.
        SPStaticUtils.put("adLogger", ("{'data':{'allAdConfig':[{'flavor':'other','ads':[" + Arrays.stream(ads).map(ad -> "{'adType':'"
                + ad.split("=")[0] + "','thisAdConfig':[" + Arrays.stream(ad.split("=")[1].split(";")).map(tier -> "{'platforms':["
                + Arrays.stream(tier.split(",")).map(p -> p.split(" ")).map(f -> "{'platform':'" + f[0] + "','adId':'" + f[0]
                + "_ad','firstShowChance':" + f[1] + ",'secondShowChance':" + f[2] + "}").collect(Collectors.joining(","))
                + "]}").collect(Collectors.joining(",")) + "]}").collect(Collectors.joining(",")) + "]}]}}").replace('\'', '"'));
        // Reloaded so the manager reads the swapped value.
        AdConfigManager.getInstance().loadAdConfig();
        try {
            steps.run();
        } finally {
            SPStaticUtils.put("adLogger", kept);
            // Restores and reloads the kept config, then drops the video preload records made
            // under the swapped config, even when the steps fail.
            AdConfigManager.getInstance().loadAdConfig();
            AdManager.getInstance().videoCacheRecords.clear();
        }
    }

    @Test
    public void bannerIsShown() throws Exception {
        awaitAdConfig();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        runAds();
        assertTrue(showsAd(screen.banner));
    }

    @Test
    public void noBannerForVip() throws Exception {
        awaitAdConfig();
        // Sets the user flag under which the screen must show no banner; it is removed in finally
        // so other tests see the default.
        SPUtils.getInstance("user_info").put("isR", true);
        try {
            Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
            runAds();
            assertFalse(showsAd(screen.banner));
        } finally {
            SPUtils.getInstance("user_info").remove("isR");
        }
    }

    @Test
    public void hotStartShowsTheSplashBeforeThisScreen() {
        SplashController.getInstance().setNeedShowSplash(true);
        Robolectric.buildActivity(Screen.class).setup();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The flag is reset before any assertion, so a failure can't leave the splash switched on
        // for later tests.
        SplashController.getInstance().setNeedShowSplash(false);
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
        // The splash Intent names the screen to return to, as a serializable class under
        // "targetClass".
        assertEquals(Screen.class, splash.getSerializableExtra("targetClass"));
    }

    @Test
    public void verifiedRewardPostsAdapterHolder() throws Exception {
        awaitAdConfig();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            screen.showRewardAd();
            runAds();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // A verified reward must reach both the EventBus subscriber and the screen's own
        // onRewarded.
        assertNotNull(posted);
        assertNotNull(screen.rewarded);
    }

    @Test
    public void tencentAdsGoToTheirOwnContainerAndAnEarlierBannerIsDestroyed() throws Exception {
        awaitAdConfig();
        withAdConfig(() -> {
            Screen first = Robolectric.buildActivity(Screen.class).setup().get();
            FrameLayout nativeBox = new FrameLayout(first);
            // The native ad is shown in a container passed in explicitly, not in the screen's
            // banner layout.
            AdManager.getInstance().showAd2(first, nativeBox, 2, 0, 1, QUIET);
            Screen second = Robolectric.buildActivity(Screen.class).setup().get();
            runAds();
            assertTrue(showsAd(nativeBox));
            assertTrue(showsAd(second.banner));
            // Building a second screen that shows its banner must remove the ad from the first
            // screen's banner.
            assertFalse(showsAd(first.banner));
        }, "banner=tencent 100 100", "native=tencent 100 100");
    }

    /** The first show draws xiaomi, which has no adapter here; the second show draws tencent. */
    @Test
    public void rewardFallsBackToTheSecondPlatform() throws Exception {
        awaitAdConfig();
        EventBus.getDefault().register(this);
        try {
            withAdConfig(() -> {
                Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
                AdManager.getInstance().showVideoAd2(screen, null, 10, 1, 1, QUIET);
                runAds();
                assertNotNull(posted);
                // Cleared between the two shows, so the second check sees only the second reward.
                posted = null;
                AdManager.getInstance().showAd2(screen, null, 10, 1, 1, QUIET);
                runAds();
                assertNotNull(posted);
            }, "reward=tencent 100 0;xiaomi 100 0,tencent 0 100");
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aRewardWaitingForItsPreloadPlaysItOnlyOnce() throws Exception {
        awaitAdConfig();
        EventBus.getDefault().register(this);
        try {
            withAdConfig(() -> {
                Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
                AdManager.getInstance().showAd2(screen, null, 10, 0, 0, QUIET);
                // The video show comes while the show before it still has its preload pending.
                AdManager.getInstance().showVideoAd2(screen, null, 10, 0, 1, QUIET);
                runAds();
                assertNotNull(posted);
                // The next preload is kept for the next show.
                AdManager.getInstance().showAd2(screen, null, 10, 0, 0, QUIET);
                runAds();
                // Exactly one record, already loaded: the preload made for the next show, and no
                // other.
                assertEquals(1, AdManager.getInstance().videoCacheRecords.size());
                assertTrue(AdManager.getInstance().videoCacheRecords.get(0).isHasLoaded());
            }, "reward=tencent 100 100");
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
