/*
 * Keeps one-off VIP and coupon flags in the private new_vip_pref preference file, reached through
 * the application context. Each setter writes with commit, which saves synchronously on the
 * calling thread. Getters and setters pair by key: has_take_coupon, key_first_enter_vip_page
 * (default true), home_dialog_showed and key_vip_dialog_showed. checkHourlyFirstRun stores the
 * hour of its first call and then uses compareHours to tell whether the current hour lies within
 * 24 hours of it.
 */
package com.example.fengqilin.videoconversion.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.fengqilin.videoconversion.DemoApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VipPrefs {

    public static void setCouponUsed(boolean isUsed) {
        // This key differs from has_take_coupon, which hasTakenCoupon reads.
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("has_used_coupon", isUsed).commit();
    }

    public static void setFirstEnterVipPage(boolean isFirstEnter) {
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("key_first_enter_vip_page", isFirstEnter).commit();
    }

    public static boolean hasTakenCoupon() {
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("has_take_coupon", false);
    }

    public static boolean isFirstEnterVipPage() {
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        // Defaults to true until setFirstEnterVipPage stores a value.
        return sharedPreferences.getBoolean("key_first_enter_vip_page", true);
    }

    public static boolean isHomeDialogShown() {
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("home_dialog_showed", false);
    }

    public static boolean isVipDialogShown() {
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("key_vip_dialog_showed", false);
    }

    public static void setHomeDialogShown(Boolean shown) {
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("home_dialog_showed", shown).commit();
    }

    public static void setVipDialogShown(Boolean shown) {
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("key_vip_dialog_showed", shown).commit();
    }

    public static void setCouponTaken(boolean isTaken) {
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("has_take_coupon", isTaken).commit();
    }

    /**
     * 首次调用时记录安装时间（yyyy-MM-dd HH）并返回 true，之后在记录时间起 24 小时内返回 true
     */
    public static Boolean checkHourlyFirstRun() {

        Date d1 = new Date();
        // Minutes are dropped, so the window is measured in whole hours.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
        String dateT = df.format(d1);
        SharedPreferences sharedPreferences = DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE);
        // The default "0" means no hour is recorded yet and leads to storing the current one.
        String lastHourly = sharedPreferences.getString("installDate506", "0");

        if ("0".equals(lastHourly)) {
            DemoApplication.getAppContext().getSharedPreferences("new_vip_pref", Context.MODE_PRIVATE).edit().putString("installDate506", dateT).commit();
            return true;
        } else {
            // Compares the current hour with the stored one. With stored hour H, H+23 gives 82800
            // s, not over 86400, so -1 and true. H+25 gives 90000 s, so 1 and false. Exactly H+24
            // still returns true.
            int result = compareHours(dateT, lastHourly);

            // A clock set before the stored hour, or a stored value that fails to parse, makes
            // compareHours return 0, which also yields false.
            if (result == -1) {
                return true;
            } else {
                return false;
            }
        }
    }

    // s1 早于 s2 返回 0，相差不超过 24 小时返回 -1，超过返回 1
    public static int compareHours(String s1, String s2) {

        // Both strings must use this pattern; anything that fails to parse ends in the catch and
        // returns 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH");

        try {
            Date date1 = simpleDateFormat.parse(s1);

            Date date2 = simpleDateFormat.parse(s2);

            long time1 = date1.getTime();
            long time2 = date2.getTime();
            if (time1 < time2) {
                return 0;
            } else {
                // The gap is compared in whole seconds and the boundary is inclusive, so a gap of
                // exactly 86400 s returns -1.
                if ((time1/1000 - time2/1000) > 86400) {
                    return 1;
                } else {
                    return -1;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getDefaultValue() {
        return 1;
    }
}
