/*
 * Singleton that applies a server configuration. It always stores the refresh interval through
 * CacheConfig, and passes the whole object to AdSdkManager's applyConfig only when the object has
 * the slots key.
 */
package com.app.cache;

import android.content.Context;

import org.json.JSONObject;

/**
 * Takes a configuration from the server: its refresh interval, then its slots when it has any.
 */
public class ConfigHandler {
    private static volatile ConfigHandler instance;

    public static ConfigHandler getInstance() {
        if (instance == null) {
            synchronized (ConfigHandler.class) {
                if (instance == null) {
                    instance = new ConfigHandler();
                }
            }
        }
        return instance;
    }

    public void handle(Context context, JSONObject config) {
        CacheConfig.saveRefreshInterval(context, config);
        // A configuration without slots changes only the refresh interval; this handler then
        // leaves the applied slots alone.
        if (config.has(AdConfigApplier.KEY_SLOTS)) {
            AdSdkManager.getInstance().applyConfig(config);
        }
    }
}
