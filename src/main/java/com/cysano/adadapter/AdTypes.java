/*
 * Maps integer ad type codes to display names and holds a global flag, enabled, that starts false
 * and any code may reassign.
 */
package com.cysano.adadapter;

/**
 * 广告的种类
 */
public class AdTypes {

    public static boolean enabled = false;


    public static String getTypeName(int adType) {
        String adTypeName = "";
        // Codes 2, 3 and 4 share one name; a code with no case, such as 1 or 12, leaves adTypeName
        // empty.
        switch (adType) {

            case 8:
                adTypeName = "开屏";
                break;
            case 2:
            case 3:
            case 4:
                adTypeName = "原生";
                break;
            case 9:
                adTypeName = "横幅";
                break;
            case 10:
                adTypeName = "激励视频";
                break;
            case 11:
                adTypeName = "全屏视频";
                break;
        }
        return adTypeName;
    }
}
