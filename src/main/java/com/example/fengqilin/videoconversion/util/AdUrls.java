/*
 * Holds four mutable static ad request addresses: an activity endpoint and an image endpoint, each
 * in a primary and a secondary form that differ only in the adslotId query value.
 */
package com.example.fengqilin.videoconversion.util;

public class AdUrls {
    public static String activityAdUrl = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID_1";
    public static String activityAdSecondaryUrl = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID_2";

    public static String imageAdUrl = "https://engine.lvehaisen.com/index/image?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID_1";
    public static String imageAdSecondaryUrl = "https://engine.lvehaisen.com/index/image?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID_2";
}
