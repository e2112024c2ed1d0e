/*
 * Flags that a splash screen should be shown once the app has stayed in the background for ten
 * minutes. Lifecycle callbacks count started activities; when the count drops to zero a delayed
 * runnable is posted to set the flag, and starting any activity before it fires cancels it. The
 * flag is static and stays set until setNeedShowSplash clears it. Resume and pause also report
 * page start and end to AnalyticsTracker.
 */
package app.adconfig;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import lib.stats.core.AnalyticsTracker;

public class SplashController {
    private static final String logTag = "SplashController";
    /**
     * Number of activities between onStart and onStop; zero means none is visible.
     */
    private int startedCount=0;
    private boolean isForeground=false;
    private static boolean needShowSplash=false;
    /**
     * Handler() binds to the looper of the thread that creates the singleton, and the delayed
     * runnable runs on that thread.
     */
    Handler handler=new Handler();
    private Runnable splashRunnable= new Runnable() {
        @Override
        public void run() {
            Log.i(logTag,"need show splash");
            needShowSplash = true;
        }
    };

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks(){

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.i(logTag,"started : " + startedCount);
            startedCount++;
            // Only the first start after going to the background cancels the timer; switching
            // between activities keeps isForeground true and skips this.
            if (!isForeground) {
                isForeground = true;
                //回到前台,取消后台计时
                Log.i(logTag, "remove runnable");
                handler.removeCallbacks(splashRunnable);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Page names are the activity's simple class name plus a suffix, such as
            // MainActivity_resume and MainActivity_pause, so start and end carry different names.
            AnalyticsTracker.onPageStart(activity.getClass().getSimpleName()+"_resume");

        }

        @Override
        public void onActivityPaused(Activity activity) {
            AnalyticsTracker.onPageEnd(activity.getClass().getSimpleName()+"_pause");

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            Log.i(logTag,"stopped : " + startedCount);
            // Reaches zero only when every started activity has stopped, because during a switch
            // the next activity starts before the previous one stops; the delay is 10*60*1000 =
            // 600000 ms.
            if (startedCount==0){
                isForeground = false;
                Log.i(logTag,"go background");
                //退到后台，10分钟后标记需要展示开屏
                handler.postDelayed(splashRunnable,10*60*1000);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static SplashController getInstance() {
        return Holder.instance;
    }

    /**
     * Private so the Holder instance is the only one.
     */
    private SplashController() {}

    public void register(Application application){
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    public boolean getNeedShowSplash(){
        return needShowSplash;
    }

    public void setNeedShowSplash(boolean needShowSplash) {
        Log.i(logTag,"needShowSplash:"+needShowSplash);
        SplashController.needShowSplash = needShowSplash;
    }




    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static SplashController instance = new SplashController();
    }
}
