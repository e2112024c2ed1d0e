package ads.manager;

import app.permission.model.PermissionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App 配置类
 */
public class AppConfig {

    /**
     * Shared mutable settings; callers write the public fields directly.
     */
    public static final AppConfig instance = new AppConfig();

    public boolean isDebug = false;
    /**
     * Read by SplashActivity: true loads the splash ad, false skips straight to the target screen.
     */
    public boolean loadSplashAd = true;

    public boolean showSplash = true;

    /**
     * Loads the ads other than the splash (banner, reward, native, fullscreen).
     */
    public boolean showOtherAd = true;

    /**
     * The app name handed to the ad SDKs.
     */
    public String appName = "";

    public Class targetClass = null;

    public boolean bannerEnabled = false;

    public int timeoutSeconds = 10;

    public String channel = "";

    public boolean autoRefresh = true;

    public boolean showAdAsDialog_Icon = false;

    //***************** 隐私协议配置 ***************************************
    public String privacyPolicyUrlZh; // 隐私协议中文（zh）页面地址
    public String privacyPolicyUrlEn; // 隐私协议其他（en）页面地址
    public String userAgreementUrlZh; // 用户协议中文（zh）页面地址
    public String userAgreementUrlEn; // 用户协议其他地址

    //***************** 隐私协议配置 end ***************************************

    public int noticeCount = 0;
    public int noticeVersion = 0;
    public boolean forceUpdate = false;
    public String noticeTitle = "";
    public String talkingDataAppId;
    /**
     * Passed to the privacy dialog as its permission list.
     */
    public List<PermissionItem> notices = new ArrayList<>();
    public boolean noticeShown = false;
    /**
     * The common (ad) config the app fetches at start; the bundled asset is used when nothing answers.
     */
    public String commonConfigUrl = "http://localhost:8091/common_config.json";
    public String noticeUrl = "http://notice.example/notice.json";
    public String noticeTestUrl = "http://notice.example/noticetest.json";

    /**
     * Locale.getLanguage() gives "zh" for every Chinese region; all other languages get the En
     * URL, which is null if never set.
     */
    public String getPrivacyPolicyUrl() {
        return Locale.getDefault().getLanguage().equals("zh") ? privacyPolicyUrlZh : privacyPolicyUrlEn;
    }

    public String getUserAgreementUrl() {
        return Locale.getDefault().getLanguage().equals("zh") ? userAgreementUrlZh : userAgreementUrlEn;
    }

}
