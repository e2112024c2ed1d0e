/*
 * Routes ad requests from screens to per-platform adapter objects that are loaded by reflection,
 * picks a platform at random by configured weights, and keeps a list of preloaded video records.
 * initAdSdk must run first so that adAdapters holds an adapter for each configured platform. After
 * that, showAd2 and showVideoAd2 fetch a per-type config, pick a platform, build an AdBean and
 * hand it to dispatchAdAction. Each request carries a wrapper from createAdListener whose
 * callbacks log, track, update videoCacheRecords and drive fallback. A failed first attempt
 * (timeIndex 1) is retried at once with second-round weights (timeIndex 2), and some
 * second-attempt failures get a delayed retry. timeIndex 0 marks a preload, whose result is stored
 * as a record that showVideoAd2 can later play.
 */
package ads.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import lib.stats.core.AnalyticsTracker;
import app.adconfig.AdConfigManager;
import app.adconfig.DateUtils;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdConfig;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdSdk;
import com.cysano.adadapter.AdTypes;
import com.cysano.adadapter.ExtendedAdListener;
import com.cysano.common.bean.RemoteConfigBean;
import com.cysano.common.bean.RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean;
import com.cysano.common.bean.VideoCacheRecord;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 广告管理类
 */

public class AdManager {

    /**
     * Returns the one shared instance. The nested holder class is initialized on the first call,
     * and JVM class initialization creates the instance once even with concurrent callers.
     */
    public static AdManager getInstance(){
        return InstanceHolder.instance;
    }
    public static Application application;

    private Class targetActivityClass;

     /**
      * Main-thread handler for the delayed retries posted by onAdError. Each message's what is the
      * ad type, so removeMessages(adType) cancels queued retries of that type only. showDebugToast
      * also posts onto it to reach the main thread.
      */
     private Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Bundle bundle = msg.getData();
                AdBean adBean = (AdBean) bundle.getSerializable("adBean");
                AdListener listener = (AdListener) bundle.getSerializable("listener");
                // A retry runs only while the screen stored in the bean is still the top activity
                // of the first running task. Otherwise it is dropped, together with any other
                // queued retries of the same type.
                if (adBean != null && isActivityOnTop(adBean.getContext())) {
                    //请求广告
                    Log.i("adLogger", "handle retry adType:" + adBean.getAdType());
                    // Restarts at timeIndex 1 with first-round weights, so a new failure walks the
                    // same chain again: an immediate second-round request, then another 90 second
                    // retry while the screen stays on top.
                    AdManager.getInstance().showAd2(adBean.getContext(), adBean.getViewGroup(), adBean.getAdType(), adBean.getPositionIndex(), 1, listener);
                } else {
                    // 取消重试
                    Log.i("adLogger", "stop retry adType:" + (adBean != null ? adBean.getAdType():0));
                    removeMessages(msg.what);
                }
            }
        }
    };

    //视频缓存标志
    public CopyOnWriteArrayList<VideoCacheRecord> videoCacheRecords = new CopyOnWriteArrayList<>();
    // 等待播放标志
    private boolean hasPendingVideo = false;
    // 等待播放的activity
    private Context pendingActivity = null;
    // 视频播放时间标志
    private static boolean canVideoLoaded;
    // 主线程
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Fires 5 seconds after a showVideoAd2 request. Once canVideoLoaded is cleared, a type 10 or
     * 11 load that arrives later is not shown by onAdLoad. A non-preload load in onAdLoad
     * cancels this task.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (pendingActivity != null && canVideoLoaded) {
                Log.d("adLogger", "runnable canVideoLoaded :" + false);
            }
            // Cleared whether or not a request is pending; the check above only decides whether to
            // log.
            canVideoLoaded = false;
        }
    };


    //缓存广告管理对象以及广告平台对应类名
    private Map<String, AdSdk> adAdapters = new HashMap<>();
    private Map<String, String> platformClassNames = new HashMap<>();

    private static class InstanceHolder {
        private static AdManager instance = new AdManager();
    }

    /**
     * The keys must match the platform keys in the app id map and in each remote platform entry,
     * because adAdapters and every later lookup use those same strings.
     */
    private AdManager() {
        platformClassNames.put("toutiao", "com.cysano.ttad.TtAdManager");
        platformClassNames.put("tencent", "com.cysano.tencentad.TencentAdManager");
        platformClassNames.put("xiaomi", "com.cysano.xiaomiad.XiaoMiManager");
        platformClassNames.put("tuia", "com.cysano.tuiaadscommon.TuiAAdsManager");
        platformClassNames.put("admob", "com.cysano.admobadscommon.AdmobAdsManager");
        platformClassNames.put("oppo", "com.cysano.oppoadscommon.OppoAdsManager");
        platformClassNames.put("facebook", "com.cysano.facebookadscommon.FacebookAdsManager");
    }


    /**
     * Must run before any show call. A request for a platform with no adapter ends in
     * dispatchAdAction reporting error code 0. Each platform is loaded inside its own try, so one
     * bad class name or failing init leaves the others working. A key missing from
     * platformClassNames fails in the same way, because Class.forName receives null and throws.
     */
    public void initAdSdk(Application appContext) {
        Log.d("adLogger", "initAdSdk time:" + System.currentTimeMillis());
        Log.d("adLogger", "initAdSdk time:" + new Date());
        // Only platforms that have an app id here get an adapter; the constructor's table only
        // supplies their class names.
        Map<String, String> platformAppIds = AdConfigManager.getInstance().getPlatformAppIds();
        Set<String> keys = platformAppIds.keySet();
        for (String platform : keys) {
            try {
                String adSdkClassName = platformClassNames.get(platform);
                String appId = platformAppIds.get(platform);
                Log.d("adLogger", "platform:" + platform + "  appId:" + appId);
                // Set on every pass, so it is in place before the first adapter initializes. It is
                // the channel printed in every request and callback log line.
                AdConfig.channel = AppConfig.instance.channel;
                // newInstance needs a public no-argument constructor. The adapter is stored before
                // its own initAdSdk runs, so an init that throws still leaves it in adAdapters.
                AdSdk tAdSdk = (AdSdk) (Class.forName(adSdkClassName)).newInstance();
                adAdapters.put(platform, tAdSdk);
                tAdSdk.initAdSdk(appContext, appId, AppConfig.instance.appName, AppConfig.instance.isDebug);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("adLogger", "finish initAdSdk time:" + System.currentTimeMillis());
        Log.d("adLogger", "finish initAdSdk time:" + new Date());
    }

    /**
     * Shows a reward, native or fullscreen ad and prefers a preloaded record for the type. A
     * loaded record plays at once on timeIndex 1. A record still loading and under 10 minutes old
     * parks the request for onAdLoad. Otherwise a platform is picked and a live request is sent,
     * which opens the 5 second window for types 10 and 11. The call ends with only a log when the
     * showOtherAd switch is off, the config is missing or every weight is zero.
     */
    public void showVideoAd2(Activity activity, ViewGroup container, int oldAdType, int positionIndex, int timeIndex, final AdListener listener) {
        Log.i("adLogger", "showVideoAd:"+container + ",adType:"+oldAdType);
        // Types 10 and 11 go ahead without a container. Any other type needs one; without it the
        // call does nothing at all.
        if(oldAdType == 10 || oldAdType == 11 || container != null){
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            //删除之前的广告view
                            container.removeAllViews();
                        }
                    }
                });
            }

            // getAdType turns the numeric type into the config key and must not return null, since
            // a switch on a null String throws NullPointerException. Only three keys are handled
            // here, so any other key leaves adConfigBean null and ends in the log at the bottom.
            String adType = AdConfigManager.getInstance().getAdType(oldAdType);
            List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean> platforms = null;
            ThisAdConfigBean adConfigBean = null;
            switch (adType) {
                case "reward":
                    if (AppConfig.instance.showOtherAd) {
                        adConfigBean = AdConfigManager.getInstance().getRewardAdConfig(positionIndex);
                    } else {
                        Log.e("adLogger", "isShowOtherAd : false");
                    }
                    break;
                case "native":
                    if (AppConfig.instance.showOtherAd) {
                        adConfigBean = AdConfigManager.getInstance().getNativeAdConfig(positionIndex);
                    } else {
                        Log.e("adLogger", "isShowOtherAd : false");
                    }
                    break;
                case "fullscreen":
                    if (AppConfig.instance.showOtherAd) {
                        adConfigBean = AdConfigManager.getInstance().getFullscreenAdConfig(positionIndex);
                    } else {
                        Log.e("adLogger", "isShowOtherAd : false");
                    }
                    break;
            }

            if (adConfigBean != null) {
                // Returns the first record of this type from any platform that is under 30 hours
                // old, whether loaded or still loading.
                VideoCacheRecord cachedVideo = findCachedVideoByType(oldAdType);
                if (cachedVideo != null && !cachedVideo.isHasLoaded()) {
                    long diffMinutes = DateUtils.minutesBetween(cachedVideo.getTimestamp(), System.currentTimeMillis());
                    // A record younger than 10 minutes is treated as still loading. The request is
                    // parked via hasPendingVideo, and onAdLoad shows the preload when it
                    // arrives. Older records are dropped and a fresh request follows.
                    if (diffMinutes < 10) {
                        //缓存视频如果未加载并且未超时，标记为等待播放
                        hasPendingVideo = true;
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        hasPendingVideo = false;
                        //缓存视频过时的话执行重新加载
                        videoCacheRecords.remove(cachedVideo);
                        cachedVideo = null;
                    }
                }

                // A loaded record is played through the adapter that preloaded it, and only on a
                // first attempt. At timeIndex 2 the cache is skipped and a fresh request is made.
                if (cachedVideo != null && timeIndex == 1){
                    Log.i("adLogger", "has cache, play local");
                    Log.i("adLogger", "platform:" + cachedVideo.getPlatform());
                    AdBean adBean = new AdBean();
                    adBean.setTimeIndex(timeIndex);
                    adBean.setViewGroup(container);
                    adBean.setAdListener(createAdListener(listener));
                    adBean.setAdType(oldAdType);
                    adBean.setContext(activity);
                    adBean.setPlatform(cachedVideo.getPlatform());
                    adBean.setPositionIndex(positionIndex);
                    adAdapters.get(cachedVideo.getPlatform()).showVideoAd(adBean);
                    // The record is removed after the bean is handed to the adapter, so one
                    // preload plays at most once through this path.
                    Log.d("adLogger", "hasVideoAdCached remove:" + videoCacheRecords.remove(cachedVideo) +" " + cachedVideo.toString());
                    Log.d("adLogger", "hasVideoAdCached :" + videoCacheRecords.size());
                    return;
                }



                //获取随机广告平台对象
                platforms = adConfigBean.getPlatforms();
                // Uses first-show weights for timeIndex 1 and second-show weights for 2. A null
                // result means the list was empty or every weight was zero.
                RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean platformsBean = pickRandomPlatform(platforms, timeIndex);
                if (platformsBean == null) {
                    Log.e("adLogger", "platforms size 0");
                    return;
                }
                // The network check comes after the cache step, so a loaded preload still plays
                // with no connection.
                if (activity != null && !isNetworkAvailable(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                AdBean adBean = new AdBean();

                adBean.setContext(activity);
                adBean.setTargetClass(targetActivityClass);
                adBean.setAdType(oldAdType);
                adBean.setAdListener(createAdListener(listener));
                adBean.setTimeIndex(timeIndex);
                adBean.setPlatform(platformsBean.getPlatform());
                adBean.setViewGroup(container);
                adBean.setPositionIndex(positionIndex);
                // Only the id field that matches adType is set; reward, native and fullscreen are
                // the only keys that reach this point.
                applyAdIdToParams(adType, platformsBean, adBean);
                Log.d("adLogger", "no cache, play directly");
                Log.d("adLogger", "ad_platform:" + platformsBean.getPlatform());
                Log.d("adLogger", "ad_platformAppId:" + platformsBean.getPlatformAppId());
                Log.d("adLogger", "ad_platformAdId:" + platformsBean.getAdId());
                Log.d("adLogger", "埋点：发起广告请求-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                // The analytics event name joins the type key and the platform key, for example
                // ad_require_reward_ followed by the platform.
                AnalyticsTracker.onEvent("ad_require_" + adType + "_" + adBean.getPlatform());

                Log.d("adLogger", "before canVideoLoaded :" + canVideoLoaded);
                // Only types 10 and 11 are gated by the 5 second window. onAdLoad shows types 2,
                // 3 and 4 whenever a non-preload load arrives.
                if (oldAdType == 10 || oldAdType == 11) {
                    //广告请求已发起，只等待时间结束
                    canVideoLoaded = true;
                }

                // pendingActivity is read only by the timeout task, and only for its log line.
                pendingActivity = activity;
                // Each request posts the same Runnable again; removeCallbacks in onAdLoad
                // cancels all pending copies.
                timeoutHandler.postDelayed(loadTimeoutTask, 5000L);
                // Action 1 asks the adapter to load and show. The outcome comes back through the
                // wrapper's onAdLoad or onAdError.
                dispatchAdAction(adBean, platformsBean.getPlatform(), 1);
            } else {
                Log.e("adLogger", "adConfig is null!");
            }
        }

    }

    /**
     * Requests any ad type, including launch and banner, and is also the preload entry point:
     * timeIndex 0 loads into the cache, 1 is a first attempt and 2 a fallback. Unlike
     * showVideoAd2, it checks the network before anything else and never plays from the cache.
     */
    public void showAd2(final Activity activity, final ViewGroup viewGroup, int oldAdType, int positionIndex, int timeIndex, final AdListener listener) {
        Log.i("adLogger", "showAd oldAdType:" + oldAdType + ",positionIndex:" + positionIndex + ",timeIndex:" + timeIndex);
        if (activity == null) return;
        if (!isNetworkAvailable(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // Only type 10 may go ahead without a container. For every other type, including 11, a
        // null viewGroup ends the call silently.
        if (oldAdType != 10) {
            if (viewGroup == null) return;
        }
        // Clearing is posted to the UI thread, so it can run after this method has already
        // dispatched the new request.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewGroup != null) {
                    //删除之前的广告view
                    viewGroup.removeAllViews();
                }
            }
        });

        // Same mapping as in showVideoAd2, with launch and banner added. The same null rule
        // applies to the switch key.
        String adType = AdConfigManager.getInstance().getAdType(oldAdType);
        ThisAdConfigBean adConfigBean = null;
        switch (adType) {
            // Launch ads use their own showSplash switch; every other type shares showOtherAd.
            case "launch": if (AppConfig.instance.showSplash) {
                adConfigBean = AdConfigManager.getInstance().getLaunchAdConfig(positionIndex);
            }else{
                Log.e("adLogger", "isShowSplash : false");
            }
                break;
            case "banner": if (AppConfig.instance.showOtherAd) {
                adConfigBean = AdConfigManager.getInstance().getBannerAdConfig(positionIndex);
            } else {
                Log.e("adLogger", "isShowOtherAd : false");
            }
                break;
            case "reward": if (AppConfig.instance.showOtherAd) {
                adConfigBean = AdConfigManager.getInstance().getRewardAdConfig(positionIndex);
            } else {
                Log.e("adLogger", "isShowOtherAd : false");
            }
                break;
            case "native": if (AppConfig.instance.showOtherAd) {
                adConfigBean = AdConfigManager.getInstance().getNativeAdConfig(positionIndex);
            } else {
                Log.e("adLogger", "isShowOtherAd : false");
            }
                break;
            case "fullscreen": if (AppConfig.instance.showOtherAd) {
                adConfigBean = AdConfigManager.getInstance().getFullscreenAdConfig(positionIndex);
            } else {
                Log.e("adLogger", "isShowOtherAd : false");
            }
                break;
        }

        if (adConfigBean != null) {
            //获取随机广告平台对象
            RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean platformsBean = pickRandomPlatform(adConfigBean.getPlatforms(), timeIndex);
            if (platformsBean == null) {
                Log.e("adLogger", "platformsBean is null!");
                return;
            }
            // Skips a preload when this picked platform already has a record of this type under 30
            // hours old, loaded or not. A different picked platform is not covered, so two
            // platforms can each hold a record for one type.
            if (timeIndex == 0 && findCachedVideoByPlatform(platformsBean.getPlatform(), oldAdType) != null) {
                Log.d("adLogger", "has cache no preload");
                return;
            }
            AdBean adBean = new AdBean();

            adBean.setContext(activity);
            adBean.setTargetClass(targetActivityClass);

            adBean.setViewGroup(viewGroup);
            adBean.setAdType(oldAdType);
            adBean.setAdListener(createAdListener(listener));
            adBean.setTimeIndex(timeIndex);
            adBean.setPlatform(platformsBean.getPlatform());
            adBean.setPositionIndex(positionIndex);
            applyAdIdToParams(adType, platformsBean, adBean);

            Log.d("adLogger", "ad_timeIndex:" + adBean.getTimeIndex());
            Log.d("adLogger", "ad_platform:" + platformsBean.getPlatform());
            Log.d("adLogger", "ad_platformAppId:" + platformsBean.getPlatformAppId());
            Log.d("adLogger", "ad_platformAdId:" + platformsBean.getAdId());
            Log.d("adLogger", "埋点：发起广告请求-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
            AnalyticsTracker.onEvent("ad_require_" + adType + "_" + adBean.getPlatform());

            // Every preload adds a not-loaded record. onAdLoad replaces it with a loaded one for
            // type 10 and 11 preloads. onAdError at timeIndex 0, onAdShow and
            // onDislikeSelected try to remove the record for this platform and type.
            if (timeIndex == 0) saveVideoCacheRecord(new VideoCacheRecord(adBean.getPlatform(), adBean.getAdType(), false));

            // Preloads go through the same show action; the adapter's onAdLoad callback then
            // decides, by timeIndex, whether anything is displayed.
            dispatchAdAction(adBean, platformsBean.getPlatform(), 1);
        } else {
            Log.e("adLogger", "adConfig is null!");
        }
    }

    /**
     * Wraps the caller's listener. Each callback logs and may record an analytics event and a
     * debug toast, then forwards to the same-named method. The ExtendedAdListener callbacks are not
     * forwarded. listener must not be null.
     */
    private ExtendedAdListener createAdListener(final AdListener listener) {
        return new ExtendedAdListener() {
            // Posts a SplashAdHolder on every close, whatever the ad type, before forwarding to
            // the caller.
            @Override
            public void onAdClose(AdBean adBean) {
                String adType = AdConfigManager.getInstance().getAdType(adBean.getAdType());
                Log.d("adLogger", "埋点：广告关闭-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                AnalyticsTracker.onEvent("ad_close_click_" + adType + "_" + adBean.getPlatform());
                showDebugToast(adBean, "onCloseClick");
                //eventbus  关闭开屏
                SplashAdHolder holder = new SplashAdHolder(adBean);
                EventBus.getDefault().post(holder);
                listener.onAdClose(adBean);
            }

            @Override
            public void onAdClick(AdBean adBean) {
                Log.d("adLogger", "埋点：广告点击-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                listener.onAdClick(adBean);
            }

            @Override
            public void onVideoComplete(AdBean adBean) {
                Log.d("adLogger", "埋点：广告播放完成-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                listener.onVideoComplete(adBean);
            }

            @Override
            public void onAdShow(AdBean adBean) {

                //广告曝光
                if (10 == adBean.getAdType() && adBean.getTimeIndex() == 0) {
                    // A shown type 10 preload is relabelled as timeIndex 1, so the log, analytics,
                    // debug toast and the caller's onAdShow treat it as a first attempt. The bean
                    // itself is changed, so later callbacks on it also see 1.
                    adBean.setTimeIndex(1);
                }
                String adType = AdConfigManager.getInstance().getAdType(adBean.getAdType());
                Log.d("adLogger", "埋点：广告请求成功-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                AnalyticsTracker.onEvent("ad_show_suc_" + adType + "_" + adBean.getPlatform());
                showDebugToast(adBean, "onAdExposure");
                // Built from platform and type only. Removal depends on VideoCacheRecord equality
                // matching these fields, and the log prints whether anything was removed.
                VideoCacheRecord record = new VideoCacheRecord(adBean.getPlatform(), adBean.getAdType());
                Log.d("adLogger", "hasVideoAdCached remove:" + videoCacheRecords.remove(record) +" " + record.toString());
                Log.d("adLogger", "hasVideoAdCached :" + videoCacheRecords.size());
                listener.onAdShow(adBean);
            }

            @Override
            public void onVideoClose(AdBean adBean) {
                Log.d("adLogger", "埋点：广告跳过/结束-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                listener.onVideoClose(adBean);
            }

            @Override
            public void onAdCached(AdBean adBean) {
                Log.d("adLogger", "埋点：广告缓存完成-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                listener.onAdCached(adBean);
            }

            @Override
            public void onAdTimeout(AdBean adBean) {
                Log.d("adLogger", "埋点：广告请求失败-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-请求超时-" + adBean.getTimeIndex());
                listener.onAdTimeout(adBean);
            }

            @Override
            public void onAdReward(AdBean adBean) {
                Log.d("adLogger", "埋点：激励视频观看成功-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                AnalyticsTracker.onEvent("ad_reward_verify_" + adBean.getPlatform());
                showDebugToast(adBean, "onReward");
                //eventbus 激励回调通知app
                AdapterHolder holder = new AdapterHolder(adBean);
                EventBus.getDefault().post(holder);
                listener.onAdReward(adBean);
            }

            @Override
            public void onAdLoad(AdBean adBean) {
                // A null bean is ignored and the caller is not told.
                if (adBean == null) return;

                String adType = AdConfigManager.getInstance().getAdType(adBean.getAdType());
                Log.d("adLogger", "埋点：广告加载完成-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
                AnalyticsTracker.onEvent("ad_require_suc_" + adType + "_" + adBean.getPlatform());
                showDebugToast(adBean, "onLoaded");
                // The caller hears of the load before any show below.
                listener.onAdLoad(adBean);
                //保存缓存表示
                if (adBean.getAdType() == 10 || adBean.getAdType() == 11) {
                    // Non-preload types 10 and 11 cancel every queued timeout, then show only if
                    // canVideoLoaded is still set. Example: with the request at 0 s and the load
                    // at 3 s, the ad is shown. With the load at 6 s, the task has already cleared
                    // the flag at 5 s, so the load is reported but nothing is shown.
                    if (adBean.getTimeIndex() != 0) {
                        timeoutHandler.removeCallbacks(loadTimeoutTask);
                        if (canVideoLoaded) adAdapters.get(adBean.getPlatform()).showVideoAd(adBean);
                    } else {
                        // A type 10 or 11 preload marks its record as loaded, replacing the
                        // not-loaded record saved by showAd2, so showVideoAd2 can play it.
                        saveVideoCacheRecord(new VideoCacheRecord(adBean.getPlatform(), adBean.getAdType(), true));
                        Log.d("adLogger", "hasVideoAdCached :" + videoCacheRecords.size());
                        //有等待播放的视频时直接展示
                        if (hasPendingVideo) {
                            // A parked showVideoAd2 request is served by the first type 10 or 11
                            // preload to finish, whatever its platform. Clearing the flag first
                            // limits this to one show.
                            hasPendingVideo = false;
                            adAdapters.get(adBean.getPlatform()).showVideoAd(adBean);
                        }
                    }
                }
                // Types 2, 3 and 4 show right after any non-preload load, with no time window. A
                // preload of these types neither shows nor updates its record here.
                if ((adBean.getAdType() == 4 || adBean.getAdType() == 3 || adBean.getAdType() == 2)) {
                    if(adBean.getTimeIndex() != 0) {
                        timeoutHandler.removeCallbacks(loadTimeoutTask);
                        adAdapters.get(adBean.getPlatform()).showVideoAd(adBean);
                    }
                }
            }

            @Override
            public void onAdError(int code, String errorMsg, AdBean adBean) {
                Log.d("adLogger", "埋点：广告请求失败-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-code:" + code + ",msg:"+errorMsg + "-" + adBean.getTimeIndex());
                AnalyticsTracker.onEvent(AdConfigManager.getInstance().getAdType(adBean.getAdType()) + "_" + adBean.getPlatform() + "_error_" + code);
                showDebugToast(adBean, "onLoadFailed-" + code);
                // A preload failure drops its record, so showVideoAd2 does not park on a load that
                // will not arrive. Preload failures never start a fallback or a retry.
                if(adBean.getTimeIndex() == 0) {
                    //预加载
                    //广告失败，删除缓存标志
                    VideoCacheRecord record = new VideoCacheRecord(adBean.getPlatform(), adBean.getAdType());
                    Log.d("adLogger", "hasVideoAdCached remove:" + videoCacheRecords.remove(record) +" " + record.toString());
                    Log.d("adLogger", "hasVideoAdCached :" + videoCacheRecords.size());
                    listener.onAdError(code, errorMsg, adBean);
                    return;
                }
                // For this platform key, these three codes are forwarded without fallback or
                // retry, as the log line states.
                if("toutiao".equalsIgnoreCase(adBean.getPlatform())
                        && (code == 5004 || code == -8 || code == 40018)
                ) {
                    Log.e("adLogger", adBean.getPlatform() + "onLoadFailed code:" + code + "不重试，以免影响变现效果");
                    listener.onAdError(code, errorMsg, adBean);
                    return;
                }
                if("tencent".equalsIgnoreCase(adBean.getPlatform())
                        && code == 6000
                ) {
                    // The detail code is the text after the last colon in errorMsg; a message with
                    // no colon is compared whole. Only one detail value stops the fallback, and
                    // other code 6000 errors continue below.
                    String[] parts = errorMsg.split(":");
                    String errorCode = parts[parts.length - 1];
                    if(errorCode.equals("102006")){
                        listener.onAdError(code, errorMsg, adBean);
                        return;
                    }
                }
                final int adType = adBean.getAdType();
                // The caller is told of every error before any fallback runs, so it may see
                // onAdError and later onAdLoad for the same slot.
                listener.onAdError(code, errorMsg, adBean);
                // A first-attempt failure requests again at once with timeIndex 2, which picks by
                // second-show weights and may land on another platform. Type 10 goes through
                // showVideoAd2 without a container; type 11 goes through showAd2 and needs its
                // original viewGroup. The original listener is passed, so the new request gets a
                // fresh wrapper.
                if(adBean.getTimeIndex() == 1){
                    //请求失败 立刻判断是否有其他平台可请求
                    if (adType == 10) {
                        AdManager.getInstance().showVideoAd2(adBean.getContext(), null, 10, adBean.getPositionIndex(), 2, listener);
                    }else {
                        AdManager.getInstance().showAd2(adBean.getContext(), adBean.getViewGroup(), adType, adBean.getPositionIndex(), 2, listener);
                    }
                }
                //页面仍在前台时延迟重试，否则取消重试
                if(adBean.getTimeIndex() == 2 && (adType == 9 || adBean.getAdType() == 4 || adBean.getAdType() == 3 || adBean.getAdType() == 2)){
                    // Second-attempt failures of types 9, 4, 3 and 2 are retried after 90 s while
                    // their screen is on top. Second-attempt failures of types 10 and 11 end here.
                    // The bean and the original listener travel in the message bundle.
                    if (isActivityOnTop(adBean.getContext())) {
                        Log.i("adLogger", "retry msg adType:" + adType);
                        Message msg = Message.obtain();
                        msg.what = adType;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("adBean", adBean);
                        bundle.putSerializable("listener", listener);
                        msg.setData(bundle);
                        retryHandler.sendMessageDelayed(msg, 90000L);
                    } else {
                        Log.i("adLogger", "remove retry msg adType:" + adType);
                        // When the screen is no longer on top, retries already queued for this
                        // type are cancelled as well.
                        retryHandler.removeMessages(adType);
                    }
                }
            }

            @Override
            public void onDownloadActive(String fileName, String appName, AdBean adBean) {
                Log.d("adLogger", "埋点：广告开始下载-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + appName + "-" + adBean.getTimeIndex());
            }

            @Override
            public void onInstalled(String fileName, String appName, AdBean adBean) {
                Log.d("adLogger", "埋点：广告安装完成-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + appName + "-" + adBean.getTimeIndex());
            }

            @Override
            public void onDownloadFinished(String fileName, String appName, AdBean adBean) {
                Log.d("adLogger", "埋点：广告下载完成-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + appName + "-" + adBean.getTimeIndex());
            }

            @Override
            public void onDownloadFailed(String fileName, String appName, AdBean adBean) {
                Log.d("adLogger", "埋点：广告下载失败-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + appName + "-" + adBean.getTimeIndex());
            }

            @Override
            public void onDownloadPaused(String fileName, String appName, AdBean adBean) {
                Log.d("adLogger", "埋点：广告下载暂停-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + appName + "-" + adBean.getTimeIndex());
            }

            @Override
            public void onDownloadIdle(AdBean adBean) {

            }

            @Override
            public void onDislikeCancelled(AdBean adBean) {
                Log.d("adLogger", "埋点：取消选择不喜欢-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + adBean.getTimeIndex());
            }

            // Show failures and request failures are only logged, tracked and toasted. The
            // caller's listener is not called and no fallback starts.
            @Override
            public void onShowFailed(int errorCode, String errorMsg, AdBean adBean) {
                Log.d("adLogger", "埋点：" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-展示失败-" + "code:" + errorCode + ",msg:"+errorMsg  + "-" + adBean.getTimeIndex());
                String adType = AdConfigManager.getInstance().getAdType(adBean.getAdType());
                AnalyticsTracker.onEvent("ad_show_fail_" + adType + "_" + adBean.getPlatform());
                showDebugToast(adBean, "showFail");
            }

            // Only the record for this platform and type is dropped; the caller is not notified.
            @Override
            public void onDislikeSelected(int position, String value, AdBean adBean) {
                Log.d("adLogger", "埋点：标记不喜欢广告-" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-" + position + "-" + value + "-" + adBean.getTimeIndex());
                //删除缓存标志
                VideoCacheRecord record = new VideoCacheRecord(adBean.getPlatform(), adBean.getAdType());
                videoCacheRecords.remove(record);
                Log.d("adLogger", "hasVideoAdCached : " + videoCacheRecords.size());
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg, AdBean adBean) {
                Log.d("adLogger", "埋点：" + AdConfig.channel + "-" + AdTypes.getTypeName(adBean.getAdType()) + "-" + adBean.getPlatform() + "-请求失败-" + "code:" + errorCode + ",msg:"+errorMsg + "-" + adBean.getTimeIndex());
                String adType = AdConfigManager.getInstance().getAdType(adBean.getAdType());
                AnalyticsTracker.onEvent("ad_require_fail_" + adType + "_" + adBean.getPlatform());
                showDebugToast(adBean, "requireFail");
            }
        };
    }

    /**
     * Toasts only when isDebug is set. Posting through retryHandler runs the toast on the main
     * looper even when an adapter calls back from another thread.
     */
    private void showDebugToast(final AdBean adBean, final String msg) {
        if (AppConfig.instance.isDebug) {
            retryHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(adBean.getContext(), "adType:" + AdTypes.getTypeName(adBean.getAdType()) + "-" + msg + "-timeIndex:" + adBean.getTimeIndex(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Weighted random pick. The weights are scaled to sum to about 100, then a draw in [0, 100) is
     * matched against running totals. Example: weights 30 and 20 total 50, ratio 2.0, scaled to 60
     * and 40; a draw of 75 passes 60, falls below 100 and gives index 1. Truncation can leave a
     * gap: weights 1, 1, 1 scale to 33 each, summing to 99, so a draw of 99.5 matches nothing and
     * index 0 is returned, as it is for a draw exactly on a boundary such as 60.
     */
    private RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean pickRandomPlatform(List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean> platforms, int timeIndex) {
        int[] platformChances = getPlatformChances(platforms, timeIndex);
        int totalChance = 0;
        double randomDouble;
        int position = 0;

        for (int i : platformChances) {
            Log.d("adLogger", "change :" + i);
            totalChance = totalChance + i;
        }

        // An empty list or all-zero weights return null, which both callers treat as no platform.
        if (totalChance == 0) {
            Log.e("adLogger", "getRandomPlatform totalChance is 0!");
            return null;
        }

        //如果总概率不为100，则按比例缩放
        if (totalChance != 100) {
            // 100.0F / totalChance is computed in float and then widened. Each scaled weight is
            // cut toward zero by the int cast.
            double ratio = 100.0F / totalChance;
            for (int i = 0; i < platformChances.length; i++) {
                platformChances[i] = (int) (platformChances[i] * ratio);
            }
        }

        //取0-100的随机数
        randomDouble = 100 * Math.random();
        int oldRandomChance = 0;
        int newRandomChance = 0;

        //根据概率选取平台，未选中时使用第一个平台
        for (int i = 0; i < platformChances.length; i++) {
            // A zero-weight platform adds nothing to the running total, so the loop never matches
            // it, although index 0 is still the fallback.
            if (randomDouble > oldRandomChance) {
                newRandomChance = newRandomChance + platformChances[i];
                if (randomDouble < newRandomChance) {
                    position = i;
                    break;
                }
                oldRandomChance = newRandomChance;
            }
        }

        Log.i("adLogger", "getRandomPlatform : " + platforms.get(position).getPlatform());
        return platforms.get(position);
    }

    /**
     * A null ad id is replaced by the literal test. Types other than the five listed leave every
     * id unset.
     */
    private void applyAdIdToParams(String adType, RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean platformsBean, AdBean adBean) {
        String adId = platformsBean.getAdId() == null ? "test" : platformsBean.getAdId();
        switch (adType) {
            case "launch": adBean.setSplashId(adId);
                break;
            case "banner": adBean.setBannerId(adId);
                break;
            case "reward": adBean.setRewardId(adId);
                break;
            case "native": adBean.setNativeId(adId);
                break;
            case "fullscreen": adBean.setFullscreenId(adId);
                break;
        }
    }

    /**
     * Replaces an equal record instead of adding a second one: the old record is removed and the
     * given one is appended at the end, so its loaded flag wins. Null records and records without
     * a platform are only logged.
     */
    private void saveVideoCacheRecord(VideoCacheRecord cacheRecord) {
        if (cacheRecord != null && !TextUtils.isEmpty(cacheRecord.getPlatform())) {
            if (videoCacheRecords.contains(cacheRecord)) {
                Log.i("adLogger", "hasVideoAdCached refresh record timestamp:" + cacheRecord.toString());
                videoCacheRecords.remove(cacheRecord);
                videoCacheRecords.add(cacheRecord);
            } else {
                Log.i("adLogger", "hasVideoAdCached add record:" + cacheRecord.toString());
                videoCacheRecords.add(cacheRecord);
            }
        } else {
            Log.e("adLogger", "invalid record");
        }
    }

    /**
     * Returns the first record in list order with this type and an hoursBetween age below 30, from
     * any platform and loaded or not. Older matches are skipped but stay in the list. Iteration
     * uses the copy-on-write snapshot, so callbacks that remove records meanwhile do not disturb
     * it.
     */
    private VideoCacheRecord findCachedVideoByType(int oldAdType) {
        for (VideoCacheRecord videoCacheRecord : videoCacheRecords) {
            Log.d("adLogger", "hasVideoAdCached record:" + videoCacheRecord.toString());
            if (oldAdType == videoCacheRecord.getAdType()) {
                long diffHours = DateUtils.hoursBetween(videoCacheRecord.getTimestamp(), System.currentTimeMillis());
                if (diffHours < 30) {
                    //有效广告
                    return videoCacheRecord;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same 30 hour rule as findCachedVideoByType but also requires the platform key to
     * match. An empty or null platform returns null at once.
     */
    private VideoCacheRecord findCachedVideoByPlatform(String platform, int oldAdType) {
        if (TextUtils.isEmpty(platform)) return null;
        for (VideoCacheRecord videoCacheRecord : videoCacheRecords) {
            Log.d("adLogger", "hasVideoAdCached record:" + videoCacheRecord.toString());
            if (oldAdType == videoCacheRecord.getAdType()) {
                if (platform.equals(videoCacheRecord.getPlatform())) {
                    long diffHours = DateUtils.hoursBetween(videoCacheRecord.getTimestamp(), System.currentTimeMillis());
                    if (diffHours < 30) {
                        //有效广告
                        return videoCacheRecord;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Action 1 loads and shows, and 3 destroys the adapter's ad; any other value does nothing.
     * With no adapter for the platform, the wrapper's onAdError gets code 0, so a first attempt
     * falls back to timeIndex 2 just as a load failure would.
     */
    private void dispatchAdAction(AdBean adBean, String platform, int actionStatus) {
        Log.i("adLogger", "setAdWay platform:" + platform + ",sign:" + actionStatus);
        AdSdk adsAdapter = adAdapters.get(platform);
        if (adsAdapter != null) {
            switch (actionStatus) {
                case 1:
                    adsAdapter.showAd(adBean);
                    break;
                case 3:
                    adsAdapter.destroyAd();
                    break;
            }
        } else {
            Log.e("adLogger", "setAdWay adsAdapter is null");
            adBean.getAdListener().onAdError(0, "其他", adBean);
        }
    }

    /**
     * Returns one weight per platform in list order: the first-show chance for timeIndex 0 and 1,
     * the second-show chance for 2, and 0 for any other value, which makes pickRandomPlatform
     * return null.
     */
    private int[] getPlatformChances(List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean> platforms, int timeIndex) {
        int[] platformChances = new int[platforms.size()];
        for (int i = 0; i < platforms.size(); i++) {
            RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean platformsBean = platforms.get(i);
            if (timeIndex == 1) {
                platformChances[i] = platformsBean.getFirstShowChance();
            } else if (timeIndex == 2) {
                platformChances[i] = platformsBean.getSecondShowChance();
            } else if (timeIndex == 0) {
                platformChances[i] = platformsBean.getFirstShowChance();
            }
        }
        return platformChances;
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * NetworkInfo.isAvailable.
     */
    private boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null ? info.isAvailable(): false;
        }
        return false;
    }

    /**
     * True only when the activity's class name equals the top activity of the first task from
     * getRunningTasks(1). A null activity or missing ActivityManager gives false. Two instances of
     * one activity class are not told apart.
     */
    private boolean isActivityOnTop(Activity activity) {
        if (activity == null) return false;
        String className = activity.getClass().getName();

        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager == null) return false;
        List<ActivityManager.RunningTaskInfo> activities = activityManager.getRunningTasks(1);

        if (activities != null && activities.size() > 0 && className.equals(activities.get(0).topActivity.getClassName())) {
            return true;
        }
        return false;
    }
}
