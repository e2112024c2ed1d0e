/*
 * Static hooks the screens call from their listeners: onClick forwards the view to Tracker, and
 * every other hook takes its arguments and returns without recording anything.
 */
package lib.track.core.aop;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.bytedance.applog.tracker.Tracker;

/** Auto-track hooks the screens call; clicks go on to AppLog's tracker. */
public class ClickAspect {

    public static void onClick(View view) {
        // Screens call this first in their click handlers, as SettingActivity does, so the click
        // is tracked before the screen acts on it.
        Tracker.onClick(view);
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
    }

    public static void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static void trackFocusChange(View view, boolean hasFocus) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
    }

    public static void trackPageFinished(WebViewClient client, WebView view, String url) {
    }

    public static void trackTouchEvent(MotionEvent event) {
    }
}
