package com.app.cache;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.json.JSONObject;

public class AdSdkManager {
    private static final String SDK_VERSION = "1.0";
    private static volatile AdSdkManager instance;
    private Context context;
    private boolean debugMode;
    private boolean initialized;
    private AdCallback callback;
    private String channel;
    private AdTracker tracker;

    private AdSdkManager() {

    }

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, AdOptions option, AdCallback callback, boolean debugMode) {
        this.context = application;
        this.debugMode = debugMode;
        this.callback = callback;
        initialized = true;
        tracker = new AdTracker(application);

        AppEnvironment.getInstance().init(application, debugMode);
    }

    public void onError(String message) {
        EventTracker.info("ad server error  " + message);
    }

    public void onConfig(JSONObject config) {
        handleConfig(config);
    }

    public Context getContext() {
        if (initialized) {
            return context;
        }
        throw new NullPointerException("AppOutLib is not init");
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 处理广告配置信息
     */
    public void handleConfig(JSONObject config) {
        if (config == null)
            return;
        ConfigHandler.getInstance().handle(context, config);
    }

    public void applyConfig(JSONObject config) {
        AdConfigStore.getInstance().update(config);
        AdConfigApplier.apply(getContext(), AdConfigStore.getInstance());
    }

    public boolean isDebugMode() {
        if (initialized) {
            return debugMode;
        }
        throw new NullPointerException("AppOutLib is not init");
    }

    public AdCallback getCallback() {
        if (initialized) {
            return callback;
        }
        throw new NullPointerException("AppOutLib is not init");
    }

    public void onPause() {
        AppEnvironment.getInstance().pause();
    }

    public void onResume() {
        AppEnvironment.getInstance().resume();
    }

    public String getChannel() {
        return channel;
    }

    public AdTracker getTracker() {
        return tracker;
    }

    public AdSdkConfig getConfig() {
        return AdSdkConfig.getInstance();
    }

    public String getAppId() {
        return AdSdkConfig.getInstance().getAppId(getContext());
    }

    public String getAppVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getDeviceId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
