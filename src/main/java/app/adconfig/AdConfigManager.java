/*
 * Keeps the ad configuration for the app: a JSON document is fetched over HTTP or read from an
 * asset, compacted, and stored through SPStaticUtils under the key "adLogger". The privacy policy
 * code and the exit-on-disagree flag go under their own keys. Lookups later parse the stored JSON
 * with Gson and pick the entry whose flavor equals AppConfig.instance.channel, else an "other"
 * entry, then serve per-type, per-level queries from it. Because adConfig and platformAppIds are
 * cached, newly stored JSON reaches lookups only when loadAdConfig runs again. The
 * OnFinishListener fires only when no JSON was stored before the call, so a first run can wait for
 * configuration while later runs keep the stored copy and refresh it.
 */
package app.adconfig;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.cysano.common.bean.RemoteConfigBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.manager.AppConfig;
import ads.manager.OnFinishListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取广告配置
 */
public final class AdConfigManager {

    /**
     * Posts listener callbacks from background threads onto the main looper.
     */
    private Handler mainHandler;
    /**
     * Built once by getPlatformAppIds and never rebuilt, so it reflects the config that was stored
     * at its first call.
     */
    private Map<String, String> platformAppIds;
    /**
     * Holds the current channel entry, or the fallback once findAdConfig or getPlatformAppIds has
     * stored loadAdConfig's result; loadAdConfig also writes this field directly.
     */
    private RemoteConfigBean.DataBean.AllAdConfigBean adConfig;

    /**
     * Last entry with flavor "other" seen by loadAdConfig; it is only assigned, never cleared, so
     * it can outlive the JSON it came from.
     */
    private RemoteConfigBean.DataBean.AllAdConfigBean fallbackAdConfig;

    public static AdConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM class-init rules
     * create the instance lazily and once.
     */
    private static class SingletonHolder {
        private static AdConfigManager INSTANCE = new AdConfigManager();
    }

    /**
     * Binding to the main looper lets the instance be created on any thread while posted callbacks
     * still run on the main thread.
     */
    private AdConfigManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns false for null or empty input and when Gson cannot parse the text; callers check
     * this first so that compactJson can parse without a JsonParseException.
     */
    private boolean isValidJson(String json) {
        if (StringUtils.isEmpty(json)) {
            return false;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            jsonParser.parse(json);
            return true;
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取本地json
     */
    private String readLocalJson(String localConfig, AssetManager assetManager) {
        Log.i("adLogger", "getLocalJson");
        if (assetManager == null) {
            Log.e("adLogger", "assetManager is null");
            return "";
        }
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // The asset is decoded as GBK and its lines are appended without separators, since
            // readLine drops line endings; e.g. lines {"a":1, and "b":2} give {"a":1,"b":2}.
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(localConfig), "GBK"));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("adLogger", e.getMessage());
        }
        // A missing asset or a read error leaves the text empty or partial, so this check returns
        // "" rather than broken JSON; callers test for that empty result.
        if (!isValidJson(stringBuilder.toString())) {
            Log.e("adLogger", "本地json格式出错");
            return "";
        }
        return compactJson(stringBuilder.toString());
    }

    /**
     * 获取平台对应的appId
     *
     * @return 广告平台id
     */
    public Map<String, String> getPlatformAppIds() {
        // Built lazily on the first call, which also reloads adConfig from storage. Platforms are
        // keyed by name, so if one platform appears in several levels or ad types, the app id met
        // last wins.
        if (platformAppIds == null) {
            platformAppIds = new HashMap<>();
            adConfig = loadAdConfig();
            if (adConfig != null) {
                for (RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean ads : adConfig.getAds()) {
                    for (RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean thisAdConfigBean : ads.getThisAdConfig()) {
                        for (RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean.PlatformsBean platformsBean : thisAdConfigBean.getPlatforms()) {
                            platformAppIds.put(platformsBean.getPlatform(), platformsBean.getPlatformAppId());
                        }
                    }
                }
            }
        }
        return platformAppIds;
    }

    /**
     * 获取启动广告配置
     *
     * @param index 广告层级
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getLaunchAdConfig(int index) {
        return findAdConfig("launch", index);
    }

    /**
     * 获取插屏广告配置
     *
     * @param index 广告层级
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getFullscreenAdConfig(int index) {
        return findAdConfig("fullscreen", index);
    }

    /**
     * 获取原生广告配置
     *
     * @param index 广告层级
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getNativeAdConfig(int index) {
        return findAdConfig("native", index);
    }

    /**
     * 获取激励广告配置
     *
     * @param index 广告层级
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getRewardAdConfig(int index) {
        return findAdConfig("reward", index);
    }

    /**
     * 获取banner广告配置
     *
     * @param index 广告层级
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean getBannerAdConfig(int index) {
        return findAdConfig("banner", index);
    }

    /**
     * 查找对应的广告配置
     *
     * @param adType 广告类型
     * @param index  广告层级
     * @return ThisAdConfigBean
     */
    private RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean findAdConfig(String adType, int index) {
        RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean thisAdConfigBean = null;
        // adConfig is loaded only while null, so once it is set it is reused until
        // getPlatformAppIds or loadAdConfig replaces it.
        if (adConfig == null) {
            adConfig = loadAdConfig();
        }
        if (adConfig != null) {
            // Takes the level at index from the first entry whose adType matches and whose list
            // holds more than index items; a matching entry with a shorter list is passed over and
            // the search goes on. Example: index 1 against a matching entry with one level skips
            // it. The result is null if nothing fits or no config is loaded.
            for (RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean ads : adConfig.getAds()) {
                if (adType.equals(ads.getAdType())) {
                    List<RemoteConfigBean.DataBean.AllAdConfigBean.AdsBean.ThisAdConfigBean> list = ads.getThisAdConfig();
                    if (list != null && list.size() > index) {
                        thisAdConfigBean = ads.getThisAdConfig().get(index);
                        break;
                    }
                }
            }
        }

        return thisAdConfigBean;
    }

    /**
     * 加载广告配置，优先匹配当前flavor，否则使用other配置
     *
     * @return AllAdConfigBean
     */
    public RemoteConfigBean.DataBean.AllAdConfigBean loadAdConfig() {
        RemoteConfigBean remoteConfigBean = null;
        try {
            // The stored JSON is parsed fresh on each call; a parse error is printed and leaves
            // remoteConfigBean null, in which case adConfig is neither cleared nor replaced and
            // its old value is returned.
            String json = SPStaticUtils.getString("adLogger");
            remoteConfigBean = new Gson().fromJson(json, RemoteConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (remoteConfigBean != null && remoteConfigBean.getData() != null) {
            List<RemoteConfigBean.DataBean.AllAdConfigBean> allAdConfig = remoteConfigBean.getData().getAllAdConfig();
            // Cleared before the scan so that a channel match from an earlier call does not
            // survive a config that no longer has one.
            adConfig = null;
            if (allAdConfig != null) {
                for (RemoteConfigBean.DataBean.AllAdConfigBean config : allAdConfig) {
                    
                    // The loop stops at the first flavor match, so "other" entries after it are
                    // never read. Example: with flavors ["x", "other"] and channel "x",
                    // fallbackAdConfig is not updated.
                    if (AppConfig.instance.channel.equals(config.getFlavor())) {
                        adConfig = config;
                        break;
                    }else if("other".equals(config.getFlavor())){
                        fallbackAdConfig = config;
                    }
                }

            }
        }

        // Prefers the channel match, else the fallback; null when neither exists.
        return adConfig==null?fallbackAdConfig:adConfig;
    }

    /**
     * 根据CC广告的类型，获取本地广告配置对应的广告类型
     *
     * @param adType CC广告类型
     * @return 本地广告类型
     */
    public String getAdType(int adType) {
        // Codes outside the listed cases leave type null; the returned names are the adType
        // strings that findAdConfig compares against.
        String type = null;
        switch (adType) {
            case 9: //banner类型
                type = "banner";
                break;
            case 11: //插屏广告
                type = "fullscreen";
                break;
            case 8: //开屏广告
                type = "launch";
                break;
            case 10: //激励广告
                type = "reward";
                break;
            case 2:  //原生广告
            case 3:
            case 4:
                type = "native";
                break;
        }
        return type;
    }

    /**
     * 加载本地默认配置
     */
    public void loadLocalCommonConfig(final OnFinishListener callback, AssetManager assetManager, String localCommonConfig) {
        Log.i("adLogger", "getLocalCommonConfig");
        // readLocalJson returns "" on any failure, which this check rejects, so a bad asset leaves
        // storage unchanged and the callback is not called.
        String json = this.readLocalJson(localCommonConfig, assetManager);
        if (!isValidJson(json)) {
            Log.e("adLogger", "json 错误");
            return;
        }
        Log.d("adLogger", json);
        // isDelay is read before SPStaticUtils.put stores the new json, so it reflects the SPStaticUtils.getString("adLogger")
        // value from before this call.
        boolean isDelay = false;
        if (StringUtils.isEmpty(SPStaticUtils.getString("adLogger"))) {
            isDelay = true;
        }
        SPStaticUtils.put("adLogger", json);
        // Parsing happens after SPStaticUtils.put has run, so a json without data or privacyPolicyConfig
        // throws here with the json already passed on.
        RemoteConfigBean remoteConfigBean = new Gson().fromJson(json, RemoteConfigBean.class);
        SPStaticUtils.put("remotePrivacyPolicyVersion", remoteConfigBean.getData().getPrivacyPolicyConfig().getPolicyCode());
        SPStaticUtils.put("isExitWhenDisagreePrivacyPolicy", remoteConfigBean.getData().getPrivacyPolicyConfig().isIsExitWhenDisagreePrivacyPolicy());
        // Unlike the network path, the callback runs on the calling thread instead of being posted
        // through mainHandler.
        if (isDelay) {
            Log.e("adLogger", "delay-initsdk");
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * 加载默认配置
     */
    public void loadCommonConfig(final OnFinishListener callback, final String remoteCommonConfig, final AssetManager assetManager, final String localCommonConfig, final boolean isDebug) {
        Log.w("adLogger","isDebug:"+isDebug);
        // Debug builds read only the asset; other builds ask the server, which falls back to the
        // asset on failure only when nothing is stored yet.
        if (isDebug) {
            this.loadLocalCommonConfig(callback, assetManager, localCommonConfig);
        } else {
            this.fetchRemoteCommonConfig(callback, remoteCommonConfig, assetManager, localCommonConfig);
        }
    }

    /**
     * 从服务器获取默认配置
     */
    public void fetchRemoteCommonConfig(final OnFinishListener callback, final String remoteCommonConfig, final AssetManager assetManager, final String localCommonConfig) {
        Log.i("adLogger", "getRemoteCommonConfig");
        // A new client is built on each call and the request is enqueued, so this method returns
        // at once and the results arrive on OkHttp's background threads.
        OkHttpClient client = new OkHttpClient();
        Request cpRequest = new Request.Builder()
                .get()
                .url(remoteCommonConfig)
                .build();
        Call cpCall = client.newCall(cpRequest);

        cpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.e("adLogger", "cannot get config from server");
                // On failure, JSON that is already stored is kept and no callback runs; only with
                // empty storage is the asset read and stored, and the listener posted to the main
                // thread.
                if (TextUtils.isEmpty(SPStaticUtils.getString("adLogger"))) {
                    String json = readLocalJson(localCommonConfig, assetManager);
                    if (TextUtils.isEmpty(json)) {
                        Log.e("adLogger", "获取本地json为空");
                        return;
                    }
                    SPStaticUtils.put("adLogger", json);
                    RemoteConfigBean remoteConfigBean = new Gson().fromJson(json, RemoteConfigBean.class);
                    SPStaticUtils.put("remotePrivacyPolicyVersion", remoteConfigBean.getData().getPrivacyPolicyConfig().getPolicyCode());
                    SPStaticUtils.put("isExitWhenDisagreePrivacyPolicy", remoteConfigBean.getData().getPrivacyPolicyConfig().isIsExitWhenDisagreePrivacyPolicy());
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Reading and storing run on a fresh thread; any exception there, such as a body
                // that lacks data, is printed and the callback is skipped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String cpResStr = response.body().string();
                            // An error status or an invalid body is taken as no answer: the
                            // failure path above stores the asset when nothing is kept yet.
                            if (!response.isSuccessful() || !isValidJson(cpResStr)) {
                                // Calls the failure handler directly on this worker thread, so its
                                // asset fallback and main-thread posting apply here too.
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            String json = compactJson(cpResStr);
                            Log.d("adLogger", json);
                            boolean isDelay = false;
                            // Same ordering as the local path: the check runs before SPStaticUtils.put stores
                            // the new json.
                            if (StringUtils.isEmpty(SPStaticUtils.getString("adLogger"))) {
                                isDelay = true;
                            }
                            SPStaticUtils.put("adLogger", json);
                            RemoteConfigBean remoteConfigBean = new Gson().fromJson(json, RemoteConfigBean.class);
                            SPStaticUtils.put("remotePrivacyPolicyVersion", remoteConfigBean.getData().getPrivacyPolicyConfig().getPolicyCode());
                            SPStaticUtils.put("isExitWhenDisagreePrivacyPolicy", remoteConfigBean.getData().getPrivacyPolicyConfig().isIsExitWhenDisagreePrivacyPolicy());
                            if (isDelay) {
                                Log.e("adLogger", "delay-initsdk");
                                if (callback != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFinish();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 精简json
     *
     * @param json 传入的json字符串
     * @return 精简的json字符串
     */
    private String compactJson(String json) {
        // Removes every newline and tab, then writes the json again without the whitespace
        // between its tokens, keeping that inside string values. Example: "{ \"a\":
        // \"x y\",\n\t\"b\": 2 }" becomes "{\"a\":\"x y\",\"b\":2}".
        if (!StringUtils.isEmpty(json)) {
            json = json.replace("\n", "");
            json = json.replace("\t", "");
            json = new JsonParser().parse(json).toString();
        }

        // Null or empty input comes back unchanged.
        return json;
    }


}
