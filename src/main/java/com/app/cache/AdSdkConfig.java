package com.app.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
        saveCredentials(context, sApp, loadSecret(context));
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
        int status = getStatus(context);
        if (status == 1) {
            AdServerClient.getInstance().send(context, getAppId(context), loadSecret(context), getPlacementId(context));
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

    /**
     * The app the ads are shown in, as the server knows it.
     */
    public AppInfo getAppInfo() {
        return new AppInfo(AdSdkManager.getInstance().getContext());
    }

    public static class AppInfo {
        private static final int PLATFORM_ANDROID = 1;
        private final Context context;

        AppInfo(Context context) {
            this.context = context;
        }

        public String getPackageName() {
            return context.getPackageName();
        }

        /**
         * The SHA-1 of the app's first signing certificate in hex, empty when it has none.
         */
        public String getSignature() {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (info.signatures == null || info.signatures.length == 0) {
                    return "";
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                return "";
            }
        }

        public int getPlatformId() {
            return PLATFORM_ANDROID;
        }
    }
}
