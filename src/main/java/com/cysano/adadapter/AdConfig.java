/*
 * Holds process-wide public static settings, a service phone string and a channel string starting
 * empty, which any code may read or reassign at run time.
 */
package com.cysano.adadapter;

public class AdConfig {
    /**
     * 客服
     */
    public static String servicePhone = "400-000-0000";


    public static String channel = "";
}
