package com.app.cache;

import android.content.Context;

public class AdSdkConfig {
    private static volatile AdSdkConfig instance;
    public String appId;
    public String appSecret;
    public String placementId;
    private String bannerUnit, interstitialUnit, videoUnit, rewardUnit, splashUnit;
    public int status = -1;

    public static AdSdkConfig getInstance() {
        if (instance == null) {
            synchronized (AdSdkConfig.class) {
                if (instance == null) {
                    instance = new AdSdkConfig();
                }
            }
        }
        return instance;
    }

    private String loadSecret(Context context) {
        if (appSecret == null || appSecret.equals("")) {
            return PrefsUtil.getString(context, PrefKeys.APP_SECRET);
        }
        return appSecret;
    }

    public String getAppId(Context context) {
        if (appId == null || appId.equals("")) {
            return PrefsUtil.getString(context, PrefKeys.APP_ID);
        }
        return appId;
    }

    /**
     * 设置广告组件的运营状态
     */
    public void setStatus(Context context, int status) {
        this.status = status;
        if (context == null)
            return;
        PrefsUtil.putInt(context, PrefKeys.STATUS, status);
    }

    /**
     * 广告组件请求广告
     */
    public void loadAd(Context context, AdLoadRequest request) {
        int status = getStatus(context);
        if (status == 1) {
            String appSecret = loadSecret(context) == null ? request.appSecret : loadSecret(context);
            AdServerClient.getInstance().send(context, getAppId(context), appSecret, request);
        }
    }

    /**
     * 广告组件请求广告
     */
    public void loadAd(Context context, AdEventRequest request) {
        int status = getStatus(context);
        if (status == 1) {
            String appSecret = loadSecret(context) == null ? request.appSecret : loadSecret(context);
            AdServerClient.getInstance().send(context, getAppId(context), appSecret, request);
        }
    }

    /**
     * 广告组件保存appId
     */
    public void saveAppId(Context context, String sApp) {
        saveCredentials(context, sApp, "");
    }

    /**
     * 广告组件保存appId和secret
     */
    public void saveCredentials(Context context, String sApp, String sSecret) {
        appId = sApp;
        appSecret = sSecret;
        PrefsUtil.putString(context, PrefKeys.APP_ID, sApp);
        PrefsUtil.putString(context, PrefKeys.APP_SECRET, sSecret);
        SdkSession.with(context).start();
    }

    /**
     * 广告组件上传数据的方法
     */
    public void reportEvent(Context context, boolean apkUpdate) {
        int sMode = getStatus(context);
        if (sMode == 1) {
            AdServerClient adManager = AdServerClient.getInstance();
            adManager.send(context, getAppId(context), loadSecret(context), getPlacementId(context));
        }
    }

    /**
     * 设置广告id
     */
    public void setBannerUnits(String banner, String screen) {
        bannerUnit = banner;
        interstitialUnit = screen;
    }

    public void setUnits(String video, String reward, String splash) {
        videoUnit = video;
        rewardUnit = reward;
        splashUnit = splash;
    }

    public String getVideoUnit() {
        return videoUnit;
    }

    public String getPlacementId(Context context) {
        if (placementId == null) {
            return PrefsUtil.getString(context, PrefKeys.PLACEMENT_ID);
        }
        return placementId;
    }

    public int getStatus(Context context) {
        if (status == -1) {
            status = PrefsUtil.getInt(context, PrefKeys.STATUS, 1);
        }
        return status;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public String getSplashUnit() {
        return splashUnit;
    }
}
