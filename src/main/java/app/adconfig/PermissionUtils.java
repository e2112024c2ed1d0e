/*
 * Requests one Android runtime permission and reports the outcome to a ResultCallback along with
 * the caller's request code. A permission that is already granted reports true at once. Otherwise
 * RxPermissions asks the user; a denial then either reports false directly, when a saved
 * don't-remind flag is set, or shows a rationale dialog whose buttons may save that flag and
 * report false. The flag is stored in preferences under the permission name itself, so all callers
 * asking for that permission share it.
 */
package app.adconfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import ads.manager.AppConfig;
import app.callback.ResultCallback;
import app.permission.ui.PermissionDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtils {

    /**
     * 申请一个运行时权限,如果不得到允许则弹出一个说明对话框
     * 当用户禁用弹出说明对话框，则以后都不会继续弹出。
     * @param activity  申请权限的界面
     * @param permission 需要申请的权限
     * @param requestCode 请求码,唯一标记一个请求
     * @param callback 结果回调
     * @param showNotTip 是否显示、提供不再提示的功能
     */
    public static void requestPermission(final FragmentActivity activity , final String permission , final int requestCode , final ResultCallback callback , final boolean showNotTip){
        // Fast path: with the permission already granted there is no system prompt and no dialog.
        if (ContextCompat.checkSelfPermission(activity,permission)!= PackageManager.PERMISSION_GRANTED){
            RxPermissions rxPermissions = new RxPermissions(activity);
            // The grant result arrives later in accept, so the callback fires after
            // requestPermission has returned.
            rxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if(!granted){
                        // Keyed by the permission string with a default of false, so the rationale
                        // dialog keeps appearing until a button saves a checked not-tip box.
                        boolean dontRemind = (boolean)PrefsHelper.getPreference(activity, permission, false);
                        if(dontRemind){
                            if(callback != null){
                                callback.onResult(false , requestCode);
                            }
                        }else{
                            // Nothing is reported here; the dialog's buttons report the result
                            // when one is pressed.
                            showRationaleDialog(activity , permission , requestCode , callback , showNotTip);
                        }
                    }else{
                        if(callback != null){
                            callback.onResult(true , requestCode);
                        }
                    }
                }
            });
        }else{
            if(callback != null){
                callback.onResult(true , requestCode);
            }
        }
    }


    /**
     * Both buttons report a result: denied, as the permission still is when settings open.
     */
    private static void showRationaleDialog(final Activity activity , final String permission , final int requestCode , final ResultCallback callback , final boolean showNotTip){
        // The app label appears only in the phone-state and storage messages.
        String appName = getAppName(activity);
        String msg = "";
        // A switch on a String matches with equals; the two storage permissions share one message,
        // and any permission not listed gets the generic text.
        switch (permission){
            case Manifest.permission.READ_PHONE_STATE:
                msg = "\t\t"+appName+"需要使用电话权限以确定设备、系统版本和产品使用情况来提供不同的功能和体验，并帮助我们不断改进产品功能。";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg = "请在设置中开启存储空间权限，以正常使用"+appName+"功能";
                break;
            case Manifest.permission.CAMERA:
                msg = "使用该功能需要拍照权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.RECORD_AUDIO:
                msg = "使用该功能需要麦克风权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                msg = "使用该功能需要定位权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_CONTACTS:
                msg = "使用该功能需要访问联系人权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_CALENDAR:
                msg = "使用该功能需要访问日历权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.BODY_SENSORS:
                msg = "使用该功能需要访问运动传感器权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_SMS:
                msg = "使用该功能需要读取短信/彩信权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            default:msg = "使用该功能需要开启该权限，请前往系统设置开启权限以正常使用该功能";

        }

        PermissionDialog.Builder builder = new PermissionDialog.Builder(activity);
        // Touching outside does not dismiss the dialog, so the user has to pick one of the two
        // buttons.
        builder.setCancelOnTouchOutside(false);
        builder.setBottom(true);
        // Sets whether the dialog offers the not-tip option; the buttons save its checked state
        // only when this is true.
        builder.setShowNotTip(showNotTip);
        builder.setMessage(msg);
        builder.setCancelButton("取消", new PermissionDialog.ClickListener() {
                    @Override
                    public void onClick(PermissionDialog dialog, String content) {
                        // On cancel the not-tip choice is saved only inside this null check, so
                        // with no callback the choice is not stored.
                        if(callback != null){
                            if(showNotTip){
                                PrefsHelper.putPreference(activity, permission , dialog.isNotTipChecked());
                            }
                            callback.onResult(false , requestCode);
                        }
                    }
                });
        builder.setOkButton("去设置", new PermissionDialog.ClickListener() {
                    @Override
                    public void onClick(PermissionDialog dialog, String content) {
                        // The choice is saved before the settings screen is started.
                        if(showNotTip){
                            PrefsHelper.putPreference(activity, permission , dialog.isNotTipChecked());
                        }
                        // For the one channel value checked here, settings are not opened; the
                        // choice is still saved above.
                        if (!AppConfig.instance.channel.equalsIgnoreCase("xiaomi")) {
                            openAppSettings(activity);
                        }
                        if(callback != null){
                            callback.onResult(false , requestCode);
                        }
                    }
                });
        builder.show();
    }

    public static void openAppSettings(Activity activity) {
        // Opens the system details page for this app's own package, where the user can grant the
        // permission by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }
    /**
     * Synchronized on the class; returns the app's display label, or null if the package lookup or
     * label load throws.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
