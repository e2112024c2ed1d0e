package lib.core.ads;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cysano.adadapter.AdBean;

/**
 * The ad-aware base of the app's screens: a banner in {@link #getBannerAdLayout()}, reward videos
 * through {@link #showRewardAd()}.
 */
public class BaseActivity extends AppCompatActivity {
    protected boolean adEnabled = true;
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
    }

    public void loadBannerAd() {
    }

    public void showRewardAd() {
    }
}
