/*
 * Reads the app's version code, version name and label from the package manager through one shared
 * instance.
 */
package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    /**
     * Static and replaced on every getInstance call, so every holder of the instance uses the most
     * recent Context passed in.
     */
    private static Context context;

    /**
     * The nested holder creates the instance on first access.
     */
    private static class Holder {
        private static AppInfo instance = new AppInfo();
    }

    public static synchronized AppInfo getInstance(Context mContext) {
        context = mContext;
        return Holder.instance;
    }

    public String getVersionCode() {
        try {
            int code = getPackageInfo(context).versionCode;
            return String.valueOf(code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure in the lookup returns the string -1; getVersionName does the same.
        return "-1";
    }

    public String getVersionName() {
        try {
            return getPackageInfo(context).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    private AppInfo(){
    }

    public  String getAppName() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the package is not found.
        return null;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    }

}
