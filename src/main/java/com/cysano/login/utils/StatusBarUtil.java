/*
 * Status bar helpers. One switches the light-bar flag while keeping the other system UI flags, one
 * pads the content view by the status bar's height, and one sets an opaque bar colour darkened by
 * a factor. The API checks make each one a no-op on devices too old to support it.
 */
package com.cysano.login.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.fengqilin.videoconversion.util.StatusBarUtils;

/** Status bar helpers: light (dark-icon) mode, colour, and keeping content below the bar. */
public class StatusBarUtil {

    /** dark: dark icons on a light bar (API 23+). */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-bar bit changes; all other system UI flags are kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Pads the content view by the status bar's height. */
    public static void setStatusBarPadding(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Sets only the top padding rather than adding to it, so calling this twice does not
        // stack.
        content.setPadding(content.getPaddingLeft(), StatusBarUtils.getStatusBarHeight(activity), content.getPaddingRight(), content.getPaddingBottom());
    }

    /** Colours the bar, darkened by alpha (0 = the colour itself, 255 = black). */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // alpha 0 keeps every channel, 255 gives black, and 51 keeps 0.8, so red 200 becomes 160;
        // the colour's own alpha is dropped.
        float keep = 1 - alpha / 255f;
        // Without this flag, the window does not draw the status bar's background colour.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }
}
