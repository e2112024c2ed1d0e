/* Stand-in for AppLog's start-up settings (see AppLog): it keeps the app id and channel AppLog.init logs. */
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * This setter and the ones below keep nothing, unlike the SDK's.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setPicker(Picker picker) {
    }

    public void setAbEnable(boolean abEnable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
