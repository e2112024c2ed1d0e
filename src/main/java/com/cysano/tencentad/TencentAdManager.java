/*
 * Bridges the app's AdSdk interface to the Tencent ad SDK, turning each AdBean request into an SDK
 * ad object and each SDK callback into AdListener calls. initAdSdk must run first, because every
 * request passes the stored app id. showAd dispatches on the bean's ad type: banners (9) and
 * splashes (8) load and appear in one step, while native (2, 3, 4) and reward video (10) only load
 * and need a later showVideoAd call to attach or play what was loaded. The loaded native view and
 * reward video sit in shared fields between those two calls, and a newer request replaces them.
 * Failures go both to AdListener and to the listener cast as ExtendedAdListener, so the bean's
 * listener must implement that interface or the cast throws.
 */
package com.cysano.tencentad;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdSdk;
import com.cysano.adadapter.AdTypes;
import com.cysano.adadapter.ExtendedAdListener;
import com.cysano.adadapter.m.ViewUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Adapter from the AdSdk interface to the Tencent ad SDK. Each ad kind keeps only its latest
 * instance in a field; the native view goes to the container of its own request.
 */
public class TencentAdManager implements AdSdk{

    private static final String TAG = TencentAdManager.class.getName();
    /**
     * Container of the most recent showAd request; the banner is added to it and the splash is
     * shown in it.
     */
    private ViewGroup mContainer;
    /**
     * Loader of the latest native request; the next native request replaces it.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * First view delivered by the latest successful native load, kept until showVideoAd attaches
     * and renders it; it is destroyed when a later load delivers a new one.
     */
    private NativeExpressADView nativeExpressADView;
    private SplashAD splashAD;
    private UnifiedBannerView bannerAD;
    /**
     * Reward video from the latest type-10 request; showVideoAd clears it after playing, so one
     * loaded video plays at most once.
     */
    private RewardVideoAD rewardVideoAD;
    private Object interstitialAD;
    /**
     * Copied from platformId in initAdSdk and passed to every SDK constructor, so requests made
     * before initAdSdk carry a null app id.
     */
    private String appId;



    /**
     * Only records platformId as the app id and logs; no SDK object is created here.
     */
    @Override
    public void initAdSdk(Application application, String platformId,String key, boolean mDebug) {
        Log.i("adLogger", "initSdk tencent");
        appId = platformId;
    }

    //show ad
    @Override
    public void showAd(AdBean adBean) {

        // A null bean returns with no callback; any exception thrown while building or starting a
        // request is caught and printed, so the caller then hears nothing either.
        try{
            if(adBean==null)return;
            Activity activity = adBean.getContext();
            int adType = adBean.getAdType();
            final AdListener listenerAd = adBean.getAdListener();
            // Set for every type before dispatch, so the field always points at the latest
            // request's container.
            mContainer = adBean.getViewGroup();
            switch (adType) {
                // Types 2, 3 and 4 share one native loader; the type is passed on so its error
                // callbacks report the same type back.
                case 2:
                    getNativeExpressAD(adBean,2);
                    break;
                case 3:
                    getNativeExpressAD(adBean,3);
                    break;
                case 4:
                    getNativeExpressAD(adBean,4);
                    break;
                case 9:
                    String bannerId = adBean.getBannerId();
                    mContainer = adBean.getViewGroup();
                    // Destroying the previous banner before replacing it keeps only one live
                    // banner per manager.
                    if (bannerAD != null) {
                        bannerAD.destroy();
                    }
                    bannerAD = new UnifiedBannerView(activity, appId,
                            bannerId, new UnifiedBannerADListener() {
                        @Override
                        public void onNoAD(AdError error) {
                            Log.e("adLogger", "tencent banner onNoAD code:"+error.getErrorCode()+",msg:"+error.getErrorMsg());
                            // onAdError gets the fixed type 9, not the SDK code; the SDK code goes
                            // only to onRequestFailed.
                            listenerAd.onAdError(9, error.getErrorMsg(), adBean);
                            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(error.getErrorCode(),error.getErrorMsg(), adBean);

                        }

                        @Override
                        public void onADReceive() {
                            Log.i("adLogger", "tencent banner onADReceive");
                            listenerAd.onAdLoad(adBean);
                            // AdTypes.enabled is a static flag, so setting it here on receipt and
                            // on exposure affects every user of AdTypes.
                            AdTypes.enabled = false;
                        }

                        @Override
                        public void onADExposure() {
                            Log.i("adLogger", "tencent banner onADExposure");
                            listenerAd.onAdShow(adBean);
                            AdTypes.enabled = false;
                        }

                        @Override
                        public void onADClosed() {
                            Log.i("adLogger", "tencent banner onADClosed");
                            listenerAd.onAdClose(adBean);
                        }

                        @Override
                        public void onADClicked() {
                            Log.i("adLogger", "tencent banner onADClicked");
                            listenerAd.onAdClick(adBean);
                        }


                        @Override
                        public void onADLeftApplication() {
                            Log.i("adLogger", "tencent banner onADLeftApplication");
                            // Leaving the app from a banner is reported to the caller as
                            // onVideoClose.
                            listenerAd.onVideoClose(adBean);
                        }

                        @Override
                        public void onADOpenOverlay() {
                            Log.i("adLogger", "tencent banner onADOpenOverlay");
                        }

                        @Override
                        public void onADCloseOverlay() {
                            Log.i("adLogger", "tencent banner onADCloseOverlay");
                        }
                    });
                    // Sets the SDK's automatic banner refresh interval to 120 before loading.
                    bannerAD.setRefresh(120);
                    // The view is added before loadAD, so it sits in the container while the ad
                    // loads; a null container throws here and is caught below.
                    mContainer.addView(bannerAD);
                    bannerAD.loadAD();
                    break;
                case 8:
                    mContainer = adBean.getViewGroup();
                    String splashId = adBean.getSplashId();
                    // The trailing 3500 is the fetch delay in milliseconds given to the SDK; the
                    // listener maps present to onAdShow and dismissal to onVideoClose.
                    splashAD = new SplashAD(activity, appId,
                            splashId, new SplashADListener() {
                        @Override
                        public void onADClicked() {
                            Log.i("adLogger", "tencent splash onADClicked");
                            listenerAd.onAdClick(adBean);
                        }

                        @Override
                        public void onADTick(long millisUntilFinished) {
                            Log.i("adLogger", "tencent splash onADTick : " + millisUntilFinished);
                        }

                        @Override
                        public void onADExposure() {
                            Log.i("adLogger", "tencent splash onADExposure");
                        }

                        @Override
                        public void onADPresent() {
                            Log.i("adLogger", "tencent splash onADPresent");
                            listenerAd.onAdShow(adBean);
                        }

                        @Override
                        public void onADDismissed() {
                            Log.i("adLogger", "tencent splash onADDismissed");
                            listenerAd.onVideoClose(adBean);
                        }

                        @Override
                        public void onNoAD(AdError error) {
                            Log.e("adLogger", "tencent splash onNoAD code:"+error.getErrorCode()+",msg:"+error.getErrorMsg());
                            // Unlike the banner and reward paths, the splash passes the SDK error
                            // code itself to onAdError.
                            listenerAd.onAdError(error.getErrorCode(), error.getErrorMsg(), adBean);
                            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(error.getErrorCode(),error.getErrorMsg(), adBean);
                            // 错误码 6000 时上报统计事件
                            if(error.getErrorCode()==6000){
                                // The full-width comma and colon are stripped from the message
                                // before it is sent as the event label.
                                lib.stats.core.AnalyticsTracker.onEvent(activity, "tcsplashad_onNoAD", error.getErrorMsg().replace("，","").replace("：",""), (java.util.Map<String, String>) null);
                            }
                        }

                        @Override
                        public void onADLoaded(long expireTimestamp) {
                            Log.i("adLogger", "tencent splash onADLoaded");
                            listenerAd.onAdLoad(adBean);
                        }
                    }, 3500);
                    // Fetching and showing happen in one call, so splashes never go through
                    // showVideoAd.
                    splashAD.fetchAndShowIn(mContainer);
                    break;
                case 10:
                    String rewardADPosId = adBean.getRewardId();
                    // Each type-10 request replaces any earlier reward video reference without
                    // destroying it.
                    rewardVideoAD = new RewardVideoAD(activity, appId,
                            rewardADPosId, new RewardVideoADListener() {
                        @Override
                        public void onADLoad() {
                            Log.i("adLogger", "tencent reward onADLoad");
                            listenerAd.onAdLoad(adBean);
                        }

                        @Override
                        public void onVideoCached() {
                            Log.i("adLogger", "tencent reward onVideoCached");
                            listenerAd.onAdCached(adBean);
                        }

                        @Override
                        public void onADShow() {
                            Log.i("adLogger", "tencent reward onADShow");
                        }

                        @Override
                        public void onADExpose() {
                            Log.i("adLogger", "tencent reward onADExpose");
                            // Exposure, not onADShow, is what reaches the caller as onAdShow.
                            listenerAd.onAdShow(adBean);
                        }

                        @Override
                        public void onReward() {
                            Log.i("adLogger", "tencent reward onReward");
                            listenerAd.onAdReward(adBean);
                        }

                        @Override
                        public void onADClick() {
                            Log.i("adLogger", "tencent reward onADClick");
                            listenerAd.onAdClick(adBean);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i("adLogger", "tencent reward onVideoComplete");

                            listenerAd.onVideoComplete(adBean);
                        }

                        @Override
                        public void onADClose() {
                            Log.i("adLogger", "tencent reward onADClose");
                            listenerAd.onAdClose(adBean);
                        }

                        @Override
                        public void onError(AdError error) {
                            Log.e("adLogger", "tencent reward onError code:"+error.getErrorCode()+",msg:"+error.getErrorMsg());
                            // As with banners, onAdError gets the fixed type 10 while the SDK code
                            // goes to onRequestFailed.
                            listenerAd.onAdError(10, error.getErrorMsg(), adBean);
                            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(error.getErrorCode(),error.getErrorMsg(), adBean);
                        }
                    });
                    // Only loads; playback waits for showVideoAd with type 10.
                    rewardVideoAD.loadAD();
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Second step for types that showAd only loads: attaches and renders the stored native view,
     * or plays the stored reward video.
     */
    @Override
    public void showVideoAd(AdBean adBean) {
        Log.i("adLogger", "tencent showVideoAd adType:"+adBean.getAdType());
        switch (adBean.getAdType()) {
            case 2:
            case 3:
            case 4:
                // Needs a view from an earlier onADLoaded and a target container; if either is
                // missing, onShowFailed is called with code 0.
                if (nativeExpressADView != null && adBean.getViewGroup() != null) {
                    // Both -2 values are WRAP_CONTENT, so the view keeps its own size and is
                    // centred in the container.
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -2);
                    flp.gravity = Gravity.CENTER;
                    ViewUtils.addView(adBean.getViewGroup(),nativeExpressADView,flp);
                    // Rendering starts after the view is attached; the result comes back through
                    // onRenderFail or onRenderSuccess of the listener built in getNativeExpressAD.
                    nativeExpressADView.render();
                } else {
                    ((ExtendedAdListener)adBean.getAdListener()).onShowFailed(0,"nativeExpressADView is null", adBean);
                    Log.e(TAG, "nativeExpressADView is null!");
                }
                break;

            case 10:
                // 未展示过且距离过期超过 1 秒才播放
                if (rewardVideoAD != null && !rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                    rewardVideoAD.showAD();
                    // Clearing the field makes a second call fail until a new type-10 request has
                    // loaded.
                    rewardVideoAD = null;
                } else {
                    ((ExtendedAdListener) adBean.getAdListener()).onShowFailed(0, "rewardVideoAD is null", adBean);
                    Log.e("adLogger", "rewardVideoAD is null!");
                    Toast.makeText(adBean.getContext(),"视频播放出错，请重试！",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other types are only logged; the listener gets no callback.
                Log.e(TAG, "无此类视频广告");
                break;
        }

    }



    /**
     * nativeAdType is the ad type (2, 3 or 4) reported back through onAdError.
     */
    private void getNativeExpressAD(AdBean adBean, int nativeAdType) {
        Activity activity = adBean.getContext();
        mContainer = adBean.getViewGroup();
        String nativeId = adBean.getNativeId();
        final AdListener listenerAd = adBean.getAdListener();
        // ADSize(-1, -2) asks for full width and automatic height; each call builds a new loader
        // and replaces the field.
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), appId,
                nativeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.e("adLogger", "tencent native onNoAD code:"+error.getErrorCode()+",msg:"+error.getErrorMsg());
                listenerAd.onAdError(nativeAdType, error.getErrorMsg(), adBean);
                ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(error.getErrorCode(),error.getErrorMsg(), adBean);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.i("adLogger", "tencent native onADLoaded list:" + (adList == null ? "null" : adList.size()));
                // Only the first view is kept. Old children are removed from this request's
                // container so showVideoAd adds into an empty one.
                if (adList != null && adList.size() > 0) {
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    nativeExpressADView = adList.get(0);
                    if (adBean.getViewGroup() != null && adBean.getViewGroup().getChildCount() > 0) {
                        adBean.getViewGroup().removeAllViews();
                    }
                }
                // Both callbacks fire even when the list is null or empty; in that case a
                // following showVideoAd still finds the previous view or none, and with none it
                // reports onShowFailed.
                listenerAd.onAdLoad(adBean);
                listenerAd.onAdCached(adBean);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.e("adLogger", "tencent native onRenderFail nativeExpressADView:" + adView);
                // Render failure goes to onAdError with an empty message and to onShowFailed with
                // code 0.
                listenerAd.onAdError(nativeAdType, "", adBean);
                ((ExtendedAdListener)adBean.getAdListener()).onShowFailed(0,"render fail", adBean);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onRenderSuccess nativeExpressADView:" + nativeExpressADView);

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADExposure nativeExpressADView:" + nativeExpressADView);
                listenerAd.onAdShow(adBean);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADClicked nativeExpressADView:" + nativeExpressADView);
                listenerAd.onAdClick(adBean);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADClosed nativeExpressADView:" + nativeExpressADView);
                listenerAd.onAdClose(adBean);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADLeftApplication nativeExpressADView:" + nativeExpressADView);
                // As with banners, leaving the app is reported as onVideoClose.
                listenerAd.onVideoClose(adBean);
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADOpenOverlay nativeExpressADView:" + nativeExpressADView);
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("adLogger", "tencent native onADCloseOverlay nativeExpressADView:" + nativeExpressADView);
            }

        });

        // Video inside native ads autoplays only on Wi-Fi and starts muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Requests one ad; onADLoaded uses only the first element in any case.
        nativeExpressAD.loadAD(1);

    }



    /**
     * Maps two platform keys to display labels; any other key gives an empty string, and a null
     * key throws from the string switch.
     */
    private String platformToZH(String platform) {

        switch (platform) {
            case "tencent":
                return "腾讯";
            case "toutiao":
                return "头条";
            default:
                return "";
        }
    }



    /**
     * Destroys the banner and the native view and drops interstitialAD; the fields for the banner,
     * native view, splash and reward video keep their references afterwards.
     */
    @Override
    public void destroyAd() {
        if (bannerAD != null) {
            bannerAD.destroy();
        }

        if (interstitialAD != null) {
            interstitialAD = null;
        }

        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }


}
