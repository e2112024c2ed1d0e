/*
 * Adjusts the status bar of an Activity's window. getStatusBarHeight reads the platform's
 * status_bar_height dimension. On API 21 and later, setTranslucentStatusBar colours the bar and
 * lets content draw beneath it; on API 19 and 20 it turns the bar translucent and undoes a
 * placeholder view or top margin sized to the bar. setStatusBarDarkMode sets dark or light icons
 * with the system flag above API 23, and below that first tries MIUI's extra window flag by
 * reflection.
 */
package com.example.fengqilin.videoconversion.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {


    public static int getStatusBarHeight(Activity context) {
        int strId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = 0;
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0.
        if (strId > 0) {
            statusBar = context.getResources().getDimensionPixelSize(strId);
        }
        return statusBar;

    }

    /**
     * 设置全透明的状态栏,4.4以上
     */
    public static void setTranslucentStatusBar(Activity activity, int color) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上用这个
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏颜色
            if (color == 0) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setStatusBarColor(color);
            }

            // 让内容延伸到状态栏下面
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                // With fitsSystemWindows off, the first child gets no top padding and its content
                // sits under the bar.
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }


        } else if (version >= Build.VERSION_CODES.KITKAT) {
            // 4.4到5.0可以用这个
            Window window = activity.getWindow();
            ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是给ContentView添加fitsSystemWindows属性
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
            int statusBarHeight = getStatusBarHeight(activity);
            // 需要设置这个才能设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // A first child whose height equals the bar height is taken as a placeholder and
            // removed, and the next child takes its place: with a 72 px bar, a 72 px view is
            // removed.
            if (mChildView != null && mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusBarHeight) {
                //移除假的 View
                mContentView.removeView(mChildView);
                mChildView = mContentView.getChildAt(0);
            }
            if (mChildView != null) {
                //注意不是都移除，而是移除 top
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                // The top margin is only reduced when it can absorb the whole bar: with a 72 px
                // bar, 100 becomes 28, while 50 is left as is.
                if (lp != null && lp.topMargin >= statusBarHeight) {
                    lp.topMargin -= statusBarHeight;
                    mChildView.setLayoutParams(lp);
                }
            }
        }

    }


    /**
     * 修改状态栏文字颜色，darkMode 为 true 时为深色文字
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // The test is strictly greater than M, so API 23 itself goes through the MIUI path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (darkMode) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            if (setMiuiStatusBarDarkMode(activity.getWindow(), darkMode)) {
                // 检查MIUI修改状态栏成功
            } else {
                // 检查MIUI修改状态栏失败
                if (darkMode) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }
    }

    /**
     * 修改MIUI状态栏图标、字体颜色
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkMode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // If this class, its field or setExtraFlags is absent, reflection throws, the
                // exception is swallowed and false is returned, which sends the caller to the
                // system flags.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes the flag values and a mask: passing the flag as both sets
                // the bits, and passing 0 with the flag as mask clears them.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

}
