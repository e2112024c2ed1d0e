/*
 * Turns a duration into mm:ss, or into hh:mm:ss once it reaches an hour, from either milliseconds
 * or whole seconds.
 */
package com.example.fengqilin.videoconversion.util;

import android.util.Log;

import java.util.Locale;

public class TimeFormatUtils {
    // 根据ms获取时长
    public static String formatDuration(float duration) {
        // Milliseconds are truncated to whole seconds: 3725500 gives 3725 s, whose 62 minutes
        // split into 1 h 2 min, so the result is 01:02:05.
        int totalSeconds = (int) (duration / 1000);
        // 分钟
        int minute = totalSeconds / 60;

        int hour = 0;
        // 小时
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // 秒
        int second = totalSeconds % 60;

        if (hour != 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        } else {
            // Below an hour the hour field is dropped, e.g. 59999 ms gives 00:59.
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }
    }

    // 根据秒获取时长
    public static String formatDurationSeconds(int second) {
        // 分钟
        int minute = second / 60;

        int hour = 0;
        // 小时
        if (minute >= 60) {
            hour = minute / 60;
            Log.v("=====点击小时======", "大于一小时"+hour);
            minute = minute % 60;
        }
        // 秒
        int s = second % 60;
        if (hour != 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, s);
        } else {
            // For example, 45 seconds gives 00:45 and 3600 gives 01:00:00.
            return String.format(Locale.CHINA, "%02d:%02d", minute, s);
        }
    }
}
