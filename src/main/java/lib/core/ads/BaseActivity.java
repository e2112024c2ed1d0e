/*
 * Base screen that gives its subclasses ads and the return through the splash by way of
 * overridable hooks. Subclasses return their banner layout, ad container and position from the
 * getters, and get AdManager's load, reward and close callbacks in setAdAdapter, onRewarded and
 * onAdClosed; the base versions return null or 0 and do nothing. onStart sends a returning user to
 * the launcher's splash, and onPostCreate applies the light status bar.
 */
package lib.core.ads;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ads.manager.AdManager;
import app.adconfig.SplashController;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.login.utils.AccountUtils;
import com.cysano.login.utils.StatusBarUtil;

/**
 * The ad-aware base of the app's screens: a banner in {@link #getBannerAdLayout()}, reward videos
 * through {@link #showRewardAd()}.
 */
public class BaseActivity extends AppCompatActivity {
    /** Set by a screen that shows ads; the screen loads its banner itself with loadBannerAd(). */
    protected boolean adEnabled = false;
    /** Set by a screen with a light status bar, so its icons are drawn dark. */
    protected boolean immersive;

    protected RelativeLayout getBannerAdLayout() {
        return null;
    }

    protected ViewGroup getAdContainer() {
        return null;
    }

    protected int getAdPosition() {
        return 0;
    }

    protected int getAdMarginTop() {
        return 0;
    }

    protected int getAdHeight() {
        return 0;
    }

    protected void setAdAdapter(AdBean adBean) {
    }

    protected void onRewarded(AdBean adBean) {
    }

    protected void onAdClosed(AdBean adBean) {
    }

    protected void setPageTitle(String title) {
        setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Checked after the subclass's onCreate has run, so a flag set there takes effect.
        if (immersive) {
            StatusBarUtil.setLightStatusBar(this, true);
        }
    }

    /**
     * Back from a long stay in the background (SplashController): the launcher's splash shows
     * again and then comes back to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (SplashController.getInstance().getNeedShowSplash()) {
            // The launcher activity is looked up rather than named, and without one no splash is
            // started.
            Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launcher != null) {
                // The current class goes along as the "targetClass" extra that brings the splash
                // back here; this screen stays on the stack beneath it.
                startActivity(new Intent().setComponent(launcher.getComponent()).putExtra("targetClass", getClass()));
            }
        }
    }

    /** Loads the banner into getBannerAdLayout(), unless the user has VIP. */
    public void loadBannerAd() {
        if (AccountUtils.hasValidAccess(this)) {
            return;
        }
        // A new listener for each request sends that ad's callbacks to this screen's hooks.
        AdManager.getInstance().showAd2(this, getBannerAdLayout(), 9, getAdPosition(), 1, new ScreenAdListener());
    }

    /** Plays a reward video; a verified reward comes to onRewarded (and AdapterHolder on EventBus). */
    public void showRewardAd() {
        // Unlike the banner, the reward video is requested whatever the user's VIP access.
        AdManager.getInstance().showVideoAd2(this, getAdContainer(), 10, getAdPosition(), 1, new ScreenAdListener());
    }

    /** Hands AdManager's callbacks to the hooks. */
    private class ScreenAdListener implements AdListener {
        @Override
        public void onAdLoad(AdBean bean) {
            setAdAdapter(bean);
        }

        @Override
        public void onAdReward(AdBean bean) {
            onRewarded(bean);
        }

        @Override
        public void onAdClose(AdBean bean) {
            onAdClosed(bean);
        }

        /**
         * Timeouts, caching, clicks, errors, shows and video events reach no hook.
         */
        @Override
        public void onAdTimeout(AdBean bean) {
        }

        @Override
        public void onAdCached(AdBean bean) {
        }

        @Override
        public void onAdClick(AdBean bean) {
        }

        @Override
        public void onAdError(int code, String message, AdBean bean) {
        }

        @Override
        public void onVideoComplete(AdBean bean) {
        }

        @Override
        public void onAdShow(AdBean bean) {
        }

        @Override
        public void onVideoClose(AdBean bean) {
        }
    }
}
