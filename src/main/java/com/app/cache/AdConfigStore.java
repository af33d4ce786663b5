/*
 * Holds the most recently applied configuration JSON, starting as an empty object before the first
 * update.
 */
package com.app.cache;

import org.json.JSONObject;

/**
 * The configuration last applied.
 */
public class AdConfigStore {
    private static volatile AdConfigStore instance;
    private JSONObject config = new JSONObject();

    public static AdConfigStore getInstance() {
        if (instance == null) {
            synchronized (AdConfigStore.class) {
                if (instance == null) {
                    instance = new AdConfigStore();
                }
            }
        }
        return instance;
    }

    public synchronized void update(JSONObject config) {
        // The object is stored as given and not copied, so later changes made by the caller show
        // through to readers.
        this.config = config;
    }

    public synchronized JSONObject getConfig() {
        return config;
    }
}
