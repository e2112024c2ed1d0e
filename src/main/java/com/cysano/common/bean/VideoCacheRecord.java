/*
 * Identifies one cached video ad by its platform string and int ad type, with a creation time and
 * a flag for whether it was already loaded. Equality and hashing use only platform and adType, so
 * two records that differ only in timestamp or hasLoaded count as the same key in a set or map.
 * Only the three-argument constructor stamps the current time.
 */
package com.cysano.common.bean;

public class VideoCacheRecord {

    private String platform;

    private int adType;

    /**
     * Stays 0 unless the three-argument constructor or setTimestamp sets it.
     */
    private long timestamp;//记录创建的时间

    private boolean hasLoaded; //是否已经被加载过，默认false 没加载过

    public boolean isHasLoaded() {
        return hasLoaded;
    }

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }

    public VideoCacheRecord() {
    }

    @Override
    public String toString() {
        return "VideoCacheRecord{" +
                "platform='" + platform + '\'' +
                ", adType=" + adType +
                ", timestamp=" + timestamp +
                ", hasLoaded=" + hasLoaded +
                '}';
    }

    /**
     * Leaves timestamp at 0, unlike the three-argument constructor, so records built here carry no
     * creation time.
     */
    public VideoCacheRecord(String platform, int adType) {
        this.platform = platform;
        this.adType = adType;
        this.hasLoaded=false;
    }

    /**
     * Stamps System.currentTimeMillis() at construction, giving the creation time used for the
     * timestamp.
     */
    public VideoCacheRecord(String platform, int adType, boolean hasLoaded) {
        this.platform = platform;
        this.adType = adType;
        this.timestamp = System.currentTimeMillis();
        this.hasLoaded = hasLoaded;
    }

    /**
     * Ignores timestamp and hasLoaded, which keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null) {
            result = false;
        } else {
            if (obj instanceof VideoCacheRecord) {
                VideoCacheRecord temp = (VideoCacheRecord)obj;
                // Requires a non-null platform on the other record, since its platform's equals is
                // called directly.
                if (temp.platform.equals(this.platform) && temp.adType == this.adType) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Example: platform hash h and adType 3 give 31*(31*17+h)+3 = 16340+31h, wrapping on int
        // overflow; a null platform throws here.
        int result = 17;
        result = 31 * result + this.getPlatform().hashCode();
        result = 31 * result + this.getAdType();
        return result;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
