/*
 * Carries everything one ad request needs between a caller and an AdSdk implementation: placement
 * ids for several ad formats, the host Activity, the ViewGroup the ad renders into, the AdListener
 * to notify, and display settings such as type, time index, position index and platform. It is a
 * plain mutable bean that callers fill through setters and the SDK side reads back through
 * getters, and each AdListener callback receives an AdBean. Fields without accessors are reachable
 * here only through toString, except the two public tuia native-L fields.
 */
package com.cysano.adadapter;

import android.app.Activity;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.Arrays;

public class AdBean implements Serializable {

    /**
     * bannerId 横幅
     */
    private String bannerId;
    /**
     * nativeId 原生广告
     */
    private String nativeId;
    /**
     * splashId 开屏广告
     */
    private String splashId;
    /**
     * 上下文
     */
    private Activity context;
    /**
     * ViewGroup 广告渲染容器
     */
    private ViewGroup viewGroup;
    /**
     * 广告回调
     */
    private AdListener adListener;

    /**
     * Raw Class reference; setTargetClass stores it and toString is its only reader in this class.
     */
    private Class targetClass;

    /**
     * Integer ad type code; AdTypes.getTypeName turns 8, 2 to 4, 9, 10 and 11 into display names
     * and any other value into an empty string.
     */
    private int adType ;

    private String tuiaNativeSImageUrl;

    private String tuiaNativeSContentUrl;

    /**
     * Public, unlike its neighbours, so code outside the class reads and writes it directly
     * without accessors.
     */
    public String tuiaNativeLContentUrl;

    public String tuiaNativeLImageUrl;

    private String tuiaAdAppSerappSecret;

    /**
     * Starts at 1 while positionIndex starts at 0; getTimeIndex and getPositionIndex return these
     * defaults when the setters are never called.
     */
    private int timeIndex = 1;

    private int positionIndex = 0;

    private String platform;

    private TuiaMdInfoBean tuiaMdInfoBean;

    private String tuiaFloatImageUrl;

    private String tuiaFloatContentUrl;

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public AdListener getAdListener() {
        return adListener;
    }


    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }


    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }


    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private String nativeLId;
    private String tencentAppId;

    /**
     * Reading fullscreenId before its declaration further down is legal Java, since methods may
     * use fields declared anywhere in the class.
     */
    public String getFullscreenId() {
        return fullscreenId;
    }

    public void setFullscreenId(String fullscreenId) {
        this.fullscreenId = fullscreenId;
    }

    /**
     * fullScreenId 全屏
     */
    private String fullscreenId;

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    /**
     * Of these ids only rewardId has a getter and setter in this class.
     */
    private String nativeSId, nativeBannerId, nativeMId, floatId, interstitialId, videoId, rewardId;

    /**
     * Stays 0 unless set elsewhere, as no accessor here writes it.
     */
    private int gravity;

    @Override
    public String toString() {
        // Concatenates every field, including context, viewGroup and adListener through their own
        // toString, so the output depends on those objects; testDevices goes through
        // Arrays.toString, which prints "null" for a null array instead of throwing.
        return "AdBean{" +
                "nativeBannerId='" + nativeBannerId + '\'' +
                ", bannerId='" + bannerId + '\'' +
                ", nativeSId='" + nativeSId + '\'' +
                ", nativeMId='" + nativeMId + '\'' +
                ", nativeLId='" + nativeLId + '\'' +
                ", splashId='" + splashId + '\'' +
                ", floatId='" + floatId + '\'' +
                ", interstitialId='" + interstitialId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", rewardId='" + rewardId + '\'' +
                ", fullscreenId='" + fullscreenId + '\'' +
                ", gravity=" + gravity +
                ", adType=" + adType +
                ", context=" + context +
                ", viewGroup=" + viewGroup +
                ", adListener=" + adListener +
                ", targetClass=" + targetClass +
                ", testDevices=" + Arrays.toString(testDevices) +
                ", tencentAppId='" + tencentAppId + '\'' +
                ", tuiaMdInfoBean=" + tuiaMdInfoBean +
                ", tuiaFloatImageUrl='" + tuiaFloatImageUrl + '\'' +
                ", tuiaFloatContentUrl='" + tuiaFloatContentUrl + '\'' +
                ", tuiaNativeSImageUrl='" + tuiaNativeSImageUrl + '\'' +
                ", tuiaNativeSContentUrl='" + tuiaNativeSContentUrl + '\'' +
                ", tuiaNativeLImageUrl='" + tuiaNativeLImageUrl + '\'' +
                ", tuiaNativeLContentUrl='" + tuiaNativeLContentUrl + '\'' +
                ", tuiaAdAppSerappSecret='" + tuiaAdAppSerappSecret + '\'' +
                ", timeIndex=" + timeIndex +
                ", positionIndex=" + positionIndex +
                ", platform='" + platform + '\'' +
                ", nativeId='" + nativeId + '\'' +
                '}';
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public String getBannerId() {
        return bannerId;
    }

    public Activity getContext() {
        return context;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    private String[] testDevices;

    /**
     * Stores the Activity reference itself; getContext returns the same instance, so the bean
     * keeps that Activity reachable while the bean is referenced.
     */
    public void setContext(Activity context) {
        this.context = context;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getSplashId() {
        return splashId;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public String getPlatform() {
        return platform;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }


}
