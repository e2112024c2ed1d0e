/*
 * Adapts the ad SDK to the AdSdk interface. initAdSdk initialises the SDK and caches its static
 * manager, showAd dispatches on the bean's ad type to a loader, and showVideoAd later shows what a
 * loader stored. Each loader creates the shared TTAdNative on first use, builds an AdSlot and
 * hands results to listener classes, which write loaded ads back into mTTAd, mttFullVideoAd or
 * mttRewardVideoAd. Banner and native loads share mTTAd, so a later load of either replaces the
 * earlier ad. Until initAdSdk has set the static manager, every loader on a fresh instance reports
 * onRequestFailed.
 */
package com.cysano.ttad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.ExtendedAdListener;
import com.cysano.adadapter.AdSdk;
import com.cysano.adadapter.AdConfig;

public class TtAdManager implements AdSdk, WeakHandler.IHandler {
    /**
     * SplashAdLoadListener sets this to true on error, timeout and load alike. Nothing in this
     * class resets it, so it stays true after the first splash result.
     */
    boolean mHasLoaded;
    private static final String TAG = TtAdManager.class.getName();

    /**
     * Static, so one SDK manager is shared by every instance of this class. initAdSdk sets it only
     * when it is null, and destroyAd clears it. Loaders need it to create mTTAdNative, so an
     * instance whose mTTAdNative is null cannot load while this is null.
     */
    private static com.bytedance.sdk.openadsdk.TTAdManager ttAdManager;
    /**
     * Passed to loadSplashAd as the load time limit. When it runs out,
     * SplashAdLoadListener.onTimeout reports onAdTimeout instead of a load.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Created on first use by whichever loader runs first, from that bean's context. It is then
     * reused for every ad type until destroyAd clears it.
     */
    TTAdNative mTTAdNative;
    /**
     * Written only inside the reward load callback. showVideoAd shows it and sets it back to null,
     * so each loaded reward ad can be shown once and a second show needs a new load.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * One once-only flag shared by the reward, banner and native download listeners. The first
     * onDownloadActive from any of them sets it, and only the reward listener's onIdle clears it.
     * While it is set, active downloads from the other ads are not reported.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Holds the last banner or native express ad. BannerLoadListener and NativeExpressLoadListener
     * both store their first ad here, so whichever loaded last wins. showVideoAd renders it for
     * native types, and destroyAd destroys it.
     */
    TTNativeExpressAd mTTAd;
    /**
     * Set by FullScreenAdLoadListener on load, and set to null there when the SDK passes null.
     * showVideoAd shows it and then clears it.
     */
    TTFullScreenVideoAd mttFullVideoAd;

    /**
     * Drops every stored ad and the native loader, and clears the static SDK manager. After this,
     * a load on this instance reports onRequestFailed until initAdSdk runs again, because
     * mTTAdNative can only be recreated from ttAdManager.
     */
    @Override
    public void destroyAd() {
        Log.i("adLogger", "toutiao destroyAd");
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }

        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }

        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }

        // Only the express ad has destroy() called on it; the reward and full-screen ads are
        // released just by clearing their fields.
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }

        // The manager is static, so clearing it also stops other instances from creating a new
        // TTAdNative until initAdSdk is called again.
        if (ttAdManager != null) {
            ttAdManager = null;
        }

    }

    /**
     * Splash has no posting step: the request starts at once. When the ad arrives,
     * SplashAdLoadListener adds the splash view to the bean's container, so that container must
     * already be set on the bean.
     */
    private void toLoadSplashAd(final AdBean adBean) {
        if (mTTAdNative == null) {
            if (ttAdManager != null) {
                mTTAdNative = ttAdManager.createAdNative(adBean.getContext());
            } else {
                Log.e("adLogger", "toutiao splash ttAdManager is null");
            }
        }

        // This path reports only onRequestFailed, not onAdError, so a caller listening to
        // AdListener alone never hears of this failure.
        if (mTTAdNative == null) {
            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(0, "ttAdNative is null", adBean);
            return;
        }

        // The requested image size is fixed at 1080 by 1920 whatever the screen or container size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBean.getSplashId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // SplashAdLoadListener gets a reference to this manager so that it can set mHasLoaded on
        // every outcome.
        mTTAdNative.loadSplashAd(adSlot, new SplashAdLoadListener(this, adBean), AD_TIME_OUT);
    }

    /**
     * Checks the SDK loader, the container and the activity, in that order, and reports each
     * missing one only through onRequestFailed. The request is then posted to the container as a
     * BannerLoadTask, so the width is read when the task runs on the UI thread rather than now.
     * BannerLoadListener then stores, binds and renders the ad.
     */
    private void toLoadExpressBannerAd(final AdBean adBean) {
        if (mTTAdNative == null) {
            if (ttAdManager != null) {
                mTTAdNative = ttAdManager.createAdNative(adBean.getContext());
            }
        }

        if (mTTAdNative == null) {
            Log.e("adLogger", "toutiao banner mTTAdNative is null");
            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(0, "mTTAdNative is null", adBean);
            return;
        }

        final ViewGroup container = adBean.getViewGroup();
        if (container == null) {
            Log.e("adLogger", "toutiao banner container is null");
            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(0, "container is null", adBean);
            return;
        }

        final Activity activity = adBean.getContext();
        if (activity == null) {
            Log.e("adLogger", "toutiao banner context is null");
            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(0, "context is null", adBean);
            return;
        }
        container.post(new BannerLoadTask(this, adBean, activity, container));
    }

    /**
     * Casts the bean's listener to ExtendedAdListener before anything else, so the bean must carry
     * one. The AdSlot is built first and is simply discarded when no loader can be created; in
     * that case only onRequestFailed is called. On success FullScreenAdLoadListener stores the ad
     * for showVideoAd.
     */
    private void toLoadFullScreenAd(final AdBean adBean) {
        final ExtendedAdListener listener = (ExtendedAdListener)adBean.getAdListener();
        // The same 500 by 500 image size is used for every full-screen request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBean.getFullscreenId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(500, 500)
                .setOrientation(1)
                .build();

        if (mTTAdNative == null) {
            if (ttAdManager != null) {
                mTTAdNative = ttAdManager.createAdNative(adBean.getContext());
            }
        }

        if (mTTAdNative != null) {
            mTTAdNative.loadFullScreenVideoAd(adSlot, new FullScreenAdLoadListener(this, listener, adBean));
        } else {
            Log.e("adLogger", "toutiao fullscreen mTTAdNative is null");
            listener.onRequestFailed(0, "mTTAdNative is null!", adBean);
        }
    }

    /**
     * Any exception in building or starting the load goes to onRequestFailed with e.getMessage(),
     * which can be null.
     */
    private void toLoadRewardVideoAd(final AdBean adBean) {
        try {
            // If ttAdManager is also null, the slot is still built, and the else branch below
            // reports the failure through onRequestFailed.
            if (mTTAdNative == null) {
                if (ttAdManager != null) {
                    mTTAdNative = ttAdManager.createAdNative(adBean.getContext());
                } else {
                    Log.e("adLogger", "toutiao reward ttAdManager is null! ");
                }
            }

            // The reward name and user ID are both built from the reward ID with a fixed prefix,
            // and the amount is always 10. For example, ID "123" gives user ID "wm123", and a null
            // ID gives "wmnull" rather than an exception.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adBean.getRewardId())
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setRewardName("金币" + adBean.getRewardId())
                    .setRewardAmount(10)
                    .setUserID("wm" + adBean.getRewardId())
                    .setOrientation(1)
                    .build();

            if (mTTAdNative != null) {
                // The anonymous listeners capture adBean, so every reward callback reports against
                // the bean that started this load.
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("adLogger", "toutiao reward load onError code: " + code + ",msg:" + message);
                        adBean.getAdListener().onAdError(code, message, adBean);
                        ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(code, message, adBean);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        Log.i("adLogger", "toutiao reward load onRewardVideoAdLoad");
                        // Stored before any listener is attached; from here on showVideoAd can
                        // show it.
                        mttRewardVideoAd = ttRewardVideoAd;
                        // Events map as on the full-screen path: show goes to onAdShow, close to
                        // onAdClose, complete to onVideoComplete and skip to onVideoClose, while a
                        // bar click is only logged.
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Log.i("adLogger", "toutiao reward load Interaction onAdShow");
                                adBean.getAdListener().onAdShow(adBean);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.i("adLogger", "toutiao reward load Interaction onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose() {
                                Log.i("adLogger", "toutiao reward load Interaction onAdClose");
                                adBean.getAdListener().onAdClose(adBean);
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.i("adLogger", "toutiao reward load Interaction onVideoComplete");
                                adBean.getAdListener().onVideoComplete(adBean);
                            }

                            @Override
                            public void onVideoError() {
                                Log.e("adLogger", "toutiao reward load Interaction onVideoError");
                                // The SDK gives no code for this error, so both onAdError and
                                // onShowFailed receive 0.
                                adBean.getAdListener().onAdError(0, "onVideoError", adBean);
                                ((ExtendedAdListener)adBean.getAdListener()).onShowFailed(0, "onVideoError", adBean);
                            }

                            @Override
                            public void onRewardVerify(boolean verified, int amount, String name) {
                                Log.i("adLogger", "toutiao reward load Interaction onRewardVerify verify:" + verified + " amount:" + amount + " name:" + name);
                                // Only a verified reward reaches onAdReward. The SDK's amount and
                                // name are logged but not passed on, and an unverified result
                                // produces no callback.
                                if (verified) {
                                    adBean.getAdListener().onAdReward(adBean);
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.i("adLogger", "toutiao reward load Interaction onSkippedVideo");
                                adBean.getAdListener().onVideoClose(adBean);
                            }
                        });

                        // Download events are relayed for every reward ad, with no
                        // interaction-type check, unlike the banner, native and splash paths.
                        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                // Clearing the shared flag here re-arms the once-only active
                                // report for the reward, banner and native listeners alike.
                                mHasShowDownloadActive = false;
                                ((ExtendedAdListener)adBean.getAdListener()).onDownloadIdle(adBean);
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // Only the first active callback while the flag is clear is logged
                                // and forwarded; later progress calls are dropped.
                                if (!mHasShowDownloadActive) {
                                    Log.i("adLogger", "toutiao reward download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                                    mHasShowDownloadActive = true;
                                    ((ExtendedAdListener)adBean.getAdListener()).onDownloadActive(fileName, appName, adBean);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("adLogger", "toutiao reward download onDownloadPaused totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                                ((ExtendedAdListener)adBean.getAdListener()).onDownloadPaused(fileName, appName, adBean);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.e("adLogger", "toutiao reward download onDownloadFailed totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                                ((ExtendedAdListener)adBean.getAdListener()).onDownloadFailed(fileName, appName, adBean);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.i("adLogger", "toutiao reward download onDownloadFinished totalBytes:" + totalBytes + ",fileName:" + fileName + ",appName:" + appName);
                                ((ExtendedAdListener)adBean.getAdListener()).onDownloadFinished(fileName, appName, adBean);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.i("adLogger", "toutiao reward download onDownloadFinished fileName:" + fileName + ",appName:" + appName);
                                ((ExtendedAdListener)adBean.getAdListener()).onInstalled(fileName, appName, adBean);
                            }
                        });

                        // Load success goes out only after both listeners are
                        // attached, so an immediate show already has them in place.
                        adBean.getAdListener().onAdLoad(adBean);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.i("adLogger", "toutiao reward load onRewardVideoCached");
                        // Caching arrives in its own callback, so onAdCached can come separately
                        // from onAdLoad, and nothing here orders the two.
                        adBean.getAdListener().onAdCached(adBean);
                    }
                });
            } else {
                ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(0, "mTTAdNative is null", adBean);
                Log.e("adLogger", "toutiao reward mTTAdNative is null!");
            }
        } catch (Exception e) {
            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(0, e.getMessage(), adBean);
            e.printStackTrace();
        }
    }

    /**
     * Checks only the SDK loader and the container, reporting each failure to onRequestFailed. It
     * then posts NativeAdLoadTask so the container's size is read when the task runs. The activity
     * is passed on as it is and is not checked here.
     */
    private void toLoadNativeAd(final AdBean adBean) {
        Activity activity = adBean.getContext();

        if (mTTAdNative == null) {
            if (ttAdManager != null) {
                mTTAdNative = ttAdManager.createAdNative(activity);
            } else {
                Log.e("adLogger", "toutiao native ttAdManager is null ");
            }
        }

        if (mTTAdNative == null) {
            Log.e("adLogger", "toutiao native ttAdManager is null ");
            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(0, "mTTAdNative is null", adBean);
            return;
        }

        // The code ID is read now, on the caller's thread, while the size is read later inside the
        // task.
        final String codeId = adBean.getNativeId();
        final ViewGroup container = adBean.getViewGroup();
        if (container == null) {
            Log.e("adLogger", "toutiao native container is null ");
            ((ExtendedAdListener)adBean.getAdListener()).onRequestFailed(0, "容器为空", adBean);
            return;
        }

        container.post(new NativeAdLoadTask(this, activity, container, codeId, adBean));

    }

    /**
     * Called by NativeExpressLoadListener once mTTAd holds the loaded ad. It attaches the
     * interaction listener, the dislike callback and, for one interaction type, a download
     * listener. Rendering is not triggered here: showVideoAd calls render() later, and
     * onRenderSuccess below puts the view into the container.
     */
    void bindNativeAdListener(final AdBean adBean) {
        final ViewGroup container = adBean.getViewGroup();
        final AdListener listener = adBean.getAdListener();
        // With no ad, only onAdError is called, not onRequestFailed, and nothing is attached.
        if (mTTAd == null) {
            Log.e("adLogger", "toutiao native mTTAd is null");
            listener.onAdError(0, "mTTAd is null!", adBean);
            return;
        }

        // The container and listener used here were captured at bind time. The dislike callback
        // below instead reads the bean's view group at the moment it fires.
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("adLogger", "toutiao native Interaction onAdClicked type:" + type);
                listener.onAdClick(adBean);
            }

            @Override
            public void onAdShow(View view, int type) {
                // The SDK's show event is only logged; the listener's onAdShow is sent from
                // onRenderSuccess instead.
                Log.i("adLogger", "toutiao native Interaction onAdShow type:" + type);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                Log.e("adLogger", "toutiao native Interaction onRenderFail code:" + code + ",msg:" + message);
                listener.onAdError(code, message, adBean);
                ((ExtendedAdListener)adBean.getAdListener()).onShowFailed(code, message, adBean);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("adLogger", "toutiao native Interaction onRenderSuccess width:" + width + ",height:" + height);
                // Old views are cleared so only the new ad remains. Unlike the banner path, no
                // close overlay is added and visibility is left as it is.
                container.removeAllViews();
                container.addView(view);
                listener.onAdShow(adBean);
            }
        });

        //dislike设置
        mTTAd.setDislikeCallback(adBean.getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i("adLogger", "toutiao native dislike onSelected position:" + position + ",value:" + value);
                ((ExtendedAdListener)adBean.getAdListener()).onDislikeSelected(position, value, adBean);
                // This runs after onDislikeSelected, so the listener hears of the choice before
                // every view, the rendered ad included, leaves the container.
                adBean.getViewGroup().removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i("adLogger", "toutiao native dislike onCancel");
                ((ExtendedAdListener)adBean.getAdListener()).onDislikeCancelled(adBean);
            }
        });

        // Only interaction type 4, which logNativeInfo names INTERACTION_TYPE_DOWNLOAD, gets
        // download callbacks. Every other type returns here without a download listener.
        if (mTTAd.getInteractionType() != 4) {
            return;
        }

        //可选，下载监听设置
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                ((ExtendedAdListener)adBean.getAdListener()).onDownloadIdle(adBean);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // This reads the manager-wide flag, so an active download already reported by a
                // banner or reward ad suppresses this one.
                if (!mHasShowDownloadActive) {
                    Log.i("adLogger", "toutiao native download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                    mHasShowDownloadActive = true;
                    ((ExtendedAdListener)adBean.getAdListener()).onDownloadActive(fileName, appName, adBean);
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("adLogger", "toutiao native download onDownloadPaused totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                ((ExtendedAdListener)adBean.getAdListener()).onDownloadPaused(fileName, appName, adBean);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("adLogger", "toutiao native download onDownloadFailed totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                ((ExtendedAdListener)adBean.getAdListener()).onDownloadFailed(fileName, appName, adBean);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("adLogger", "toutiao native download onDownloadFinished totalBytes:" + totalBytes + ",fileName:" + fileName + ",appName:" + appName);
                ((ExtendedAdListener)adBean.getAdListener()).onDownloadFinished(fileName, appName, adBean);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("adLogger", "toutiao native download onInstalled fileName:" + fileName + ",appName:" + appName);
                ((ExtendedAdListener)adBean.getAdListener()).onInstalled(fileName, appName, adBean);
            }
        });
    }

    /**
     * Called by BannerLoadListener before render(), with the ad it has just stored. Render and
     * click events go to a BannerInteractionListener built from the bean's current listener and
     * container. Download events follow the same interaction-type check and shared once-only flag
     * as the native path.
     */
    void bindAdListener(final AdBean adBean, TTNativeExpressAd ad) {
        AdListener listener = adBean.getAdListener();
        ViewGroup container = adBean.getViewGroup();

        ad.setExpressInteractionListener(new BannerInteractionListener(this, listener, adBean, container));

        if (ad.getInteractionType() != 4) {
            return;
        }

        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                ((ExtendedAdListener)adBean.getAdListener()).onDownloadIdle(adBean);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // This is the same shared flag as in the native and reward listeners. A report
                // from any of them suppresses this one until a reward onIdle clears it.
                if (!mHasShowDownloadActive) {
                    Log.i("adLogger", "toutiao banner download onDownloadActive totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                    mHasShowDownloadActive = true;
                    ((ExtendedAdListener)adBean.getAdListener()).onDownloadActive(fileName, appName, adBean);
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("adLogger", "toutiao banner download onDownloadPaused totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                ((ExtendedAdListener)adBean.getAdListener()).onDownloadPaused(fileName, appName, adBean);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("adLogger", "toutiao banner download onDownloadFailed totalBytes:" + totalBytes + ", currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                ((ExtendedAdListener)adBean.getAdListener()).onDownloadFailed(fileName, appName, adBean);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("adLogger", "toutiao banner download onDownloadFinished fileName:" + fileName + ",appName:" + appName);
                ((ExtendedAdListener)adBean.getAdListener()).onDownloadFinished(fileName, appName, adBean);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("adLogger", "toutiao banner download onDownloadFailed fileName:" + fileName + ",appName:" + appName);
                ((ExtendedAdListener)adBean.getAdListener()).onInstalled(fileName, appName, adBean);
            }
        });

    }

    /**
     * Converts pixels to dp by dividing by the display density and adding 0.5 before the int cast
     * truncates, which rounds positive values half up. For example, 1000 px at density 2.75 gives
     * 363.6 + 0.5 = 364.1, so 364, and 0 px gives 0.
     */
    final int pxTodp(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5F);
    }

    /**
     * Initialises the SDK with fixed options and caches its manager in the static field. The two
     * branches differ only in directDownloadNetworkType: one specific channel name (compared
     * ignoring case) passes no network types, and every other channel passes 4 and 3.
     * AdConfig.channel must not be null, because equalsIgnoreCase is called on it.
     */
    @Override
    public void initAdSdk(Application context, String appId, String appName, boolean debug) {
        Log.i("adLogger", "initSdk toutiao");

        if (AdConfig.channel.equalsIgnoreCase("huawei")) {
            TTAdSdk.init(context,
                    new TTAdConfig.Builder().appId(appId)
                    .useTextureView(false)
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(debug)
                    .directDownloadNetworkType()
                    .supportMultiProcess(false) //是否支持多进程
                    .build());
        } else {
            TTAdSdk.init(context,
                    new TTAdConfig.Builder().appId(appId)
                            .useTextureView(false)
                            .appName(appName)
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(debug)
                            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                            .supportMultiProcess(false) //是否支持多进程
                            .build());
        }


        // The manager is fetched only when the static field is null, so later calls keep the first
        // one; after destroyAd the next call fetches it again.
        if (ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
        }
    }

    /**
     * Starts a load for the bean's ad type: 9 banner, 8 splash, 2 to 4 native, 10 reward and 11
     * full screen. Any other type falls through the switch with no call and no callback. Splash
     * and banner ads display themselves once loaded or rendered, while native, reward and
     * full-screen ads wait for showVideoAd.
     */
    @Override
    public void showAd(final AdBean adBean) {
        int adType = adBean.getAdType();
        switch (adType) {
            case 9:
                toLoadExpressBannerAd(adBean);
                break;
            case 8:
                toLoadSplashAd(adBean);
                break;
            case 2:
            case 3:
            case 4:
                toLoadNativeAd(adBean);
                break;
            case 10:
                toLoadRewardVideoAd(adBean);
                break;
            case 11:
                toLoadFullScreenAd(adBean);
                break;
        }
    }

    /**
     * The second step after a load from showAd. Types 2 to 4 render the ad in mTTAd, and types 10
     * and 11 show their stored video and then clear it. If the needed ad is missing, onAdError and
     * onShowFailed are reported with code 0, and any other type is only logged.
     */
    @Override
    public void showVideoAd(final AdBean adBean) {
        Log.i("adLogger", "toutiao showAd adType:" + adBean.getAdType());
        int adType = adBean.getAdType();
        switch (adType) {
            case 2:
            case 3:
            case 4:
                if (mTTAd != null) {
                    // The render outcome arrives through the listener that bindNativeAdListener
                    // attached, which adds the view to the container and reports onAdShow.
                    mTTAd.render();
                } else {
                    adBean.getAdListener().onAdError(0, "mTTAd is null", adBean);
                    ((ExtendedAdListener)adBean.getAdListener()).onShowFailed(0, "mTTAd is null", adBean);
                    Log.e("adLogger", "native mTTAd is null!");
                }
                break;
            case 10:
                if (mttRewardVideoAd != null) {
                    // The video is shown over the bean's activity. The field is cleared right
                    // after, so a second call without a new load reports onShowFailed.
                    mttRewardVideoAd.showRewardVideoAd(adBean.getContext());
                    mttRewardVideoAd = null;
                } else {
                    adBean.getAdListener().onAdError(0, "mttRewardVideoAd is null", adBean);
                    ((ExtendedAdListener)adBean.getAdListener()).onShowFailed(0, "mttRewardVideoAd is null", adBean);
                    Log.e("adLogger", "reward mttRewardVideoAd is null!");
                }
                break;
            case 11:
                if (mttFullVideoAd != null) {
                    // Shown with a fixed scene constant and no extra scene string, then cleared
                    // like the reward ad.
                    mttFullVideoAd.showFullScreenVideoAd(adBean.getContext(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                } else {
                    adBean.getAdListener().onAdError(0, "mttFullVideoAd is null", adBean);
                    ((ExtendedAdListener)adBean.getAdListener()).onShowFailed(0, "mttFullVideoAd is null", adBean);
                    Log.e("adLogger", "fullscreen mttFullVideoAd is null!");
                }
                break;
            default:
                Log.e("adLogger", "无此类视频广告");
                break;
        }
    }

    /**
     * Turns the SDK's interaction type and image mode codes into names for a single log line per
     * ad; a code not listed here leaves its name blank. NativeExpressLoadListener calls it for
     * every ad in a load result.
     */
    void logNativeInfo(int interactionType, int imageType) {
        String strIT = "";
        String strIM = "";
        switch (interactionType) {
            case -1:
                strIT = "INTERACTION_TYPE_UNKNOWN";
                break;
            case 3:
                strIT = "INTERACTION_TYPE_LANDING_PAGE";
                break;
            case 4:
                strIT = "INTERACTION_TYPE_DOWNLOAD";
                break;
            case 2:
                strIT = "INTERACTION_TYPE_BROWSER";
                break;
            case 5:
                strIT = "INTERACTION_TYPE_DIAL";
                break;
        }
        switch (imageType) {
            case -1:
                strIM = "IMAGE_MODE_UNKNOWN";
                break;
            case 2:
                strIM = "IMAGE_MODE_SMALL_IMG";
                break;
            case 3:
                strIM = "IMAGE_MODE_LARGE_IMG";
                break;
            case 16:
                strIM = "IMAGE_MODE_VERTICAL_IMG";
                break;
            case 4:
                strIM = "IMAGE_MODE_GROUP_IMG";
                break;
            case 5:
                strIM = "IMAGE_MODE_VIDEO";
                break;
            case 15:
                strIM = "IMAGE_MODE_VIDEO_VERTICAL";
                break;
        }

        Log.i("adLogger", "toutiao native InteractionType:" + strIT + "  , ImageMode:" + strIM);
    }

    @Override
    public void handleMsg(Message msg) {

    }
}
