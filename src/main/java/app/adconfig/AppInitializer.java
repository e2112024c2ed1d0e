/*
 * Boots app-wide services from one call to init with the Application. It keeps the Application in
 * a static field, then runs the StartupManager prepare, load and start steps in that order,
 * registers activity tracking and the splash timer, and finally starts TalkingData and AppLog. The
 * static getters read that stored field, so getApplication, isDebuggable, getVersionCode and
 * getCurrentActivity give real results only after init has run.
 */
package app.adconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import ads.manager.AppConfig;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.cysano.adadapter.lifecycle.ActivityLifecycleTracker;
import com.tendcloud.tenddata.TCAgent;

public class AppInitializer {
    private static final String logTag = "AppInitializer";
    private static Application application;
    /**
     * Created with the class, but it receives lifecycle events only after init registers it with
     * the Application.
     */
    private static ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker();
    /**
     * Channel given to AppLog's InitConfig; TalkingData gets AppConfig.instance.channel instead,
     * so the two match only if a caller sets this field to the same value before init.
     */
    public static String channel="";
    private static void initTracker(Application application){
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID",channel);
        config.setUriConfig(0);

        // AppLog logging follows the debuggable flag of the installed build, which needs the
        // application field that init sets before calling here.
        if (isDebuggable()) {
            AppLog.setEnableLog(true);
        } else {
            AppLog.setEnableLog(false);
        }
        config.setPicker(new Picker(application, config));
        config.setAbEnable(true);
        config.setAutoStart(true);
        // AppLog.init runs only after every option has been set on config.
        AppLog.init(application,config);

    }
    public static void init(Application application) {
        // Stored first because isDebuggable on the next line and all the static getters read this
        // field.
        AppInitializer.application = application;
        Log.d(logTag,"isApkDebugable:"+isDebuggable());
        StartupManager.getInstance().prepare();
        StartupManager.getInstance().load();
        StartupManager.getInstance().start();
        application.registerActivityLifecycleCallbacks(activityTracker);
        SplashController.getInstance().register(application);

        TCAgent.LOG_ON=true;
        TCAgent.init(application, AppConfig.instance.talkingDataAppId, AppConfig.instance.channel);
        TCAgent.setReportUncaughtExceptions(true);
        initTracker(application);
    }

    public static Application getApplication(){
        return application;
    }

    public static boolean isDebuggable(){
        try{
            ApplicationInfo mInfo = application.getApplicationInfo();
            // FLAG_DEBUGGABLE is one bit of the flags mask; any exception, such as a null
            // application before init, is reported as not debuggable.
            return (0 != (mInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static int getVersionCode(){
        int versionCode =0;
        try {
            Context context = getApplication();
            String pkName = context.getPackageName();
            // If the package lookup throws NameNotFoundException, the method returns the initial
            // 0.
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    public static Activity getCurrentActivity(){
        return activityTracker.getCurrentActivity();
    }
}
