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
import android.widget.RelativeLayout;

import ads.manager.AdapterHolder;
import app.adconfig.SplashController;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cysano.adadapter.AdBean;
import com.example.fengqilin.videoconversion.activity.MediaTestSupport;
import com.example.fengqilin.videoconversion.activity.SplashAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityAdsTest {

    /** A screen on the base Activity with a banner layout, as the app's screens are. */
    public static class Screen extends BaseActivity {
        RelativeLayout banner;
        AdBean rewarded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            banner = new RelativeLayout(this);
            setContentView(banner);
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
        boolean firstLoad = SPStaticUtils.getString("adLogger").isEmpty();
        for (int i = 0; i < 1000 && firstLoad && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void runAds() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean showsAd(View view) {
        return MediaTestSupport.find(view, "AD") != null;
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
        SplashController.getInstance().setNeedShowSplash(false);
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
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
        assertNotNull(posted);
        assertNotNull(screen.rewarded);
    }
}
