package com.app.cache;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public class AdSdkManager {
    private static volatile AdSdkManager instance;
    private Context context;
    private boolean debugMode;
    private boolean initialized;
    private AdCallback callback;
    private String channel;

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

        SdkInitializer.getInstance().init(application, debugMode);
    }

    public void onError(String message) {

    }

    public void onConfig(JSONObject config) {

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
        AdConfigApplier.apply(getInstance().getContext(), AdConfigStore.getInstance());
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
        AdManager.getInstance().getSettings().pause();
    }

    public void onResume() {
        AdManager.getInstance().getSettings().resume();
    }

    public String getChannel() {
        return channel;
    }
}
