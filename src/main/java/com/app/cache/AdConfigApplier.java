/*
 * Rebuilds the slot registry from the stored configuration, then queues a fetch for each enabled
 * slot whose request object is preloadable. The queue is started only once all slots are
 * registered and all preloads are queued.
 */
package com.app.cache;

import android.content.Context;

import app.core.Preloadable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the slots of the stored configuration (key "slots") and preloads the enabled
 * full-screen ones.
 */
public class AdConfigApplier {
    public static final String KEY_SLOTS = "slots";

    public static void apply(Context context, AdConfigStore store) {
        // Cleared first so that slots dropped from the new configuration do not stay registered.
        SlotRegistry.getInstance().clear();
        JSONArray slots = store.getConfig().optJSONArray(KEY_SLOTS);
        // A missing or non-array slots key gives null and the loop runs zero times; entries that
        // are not JSON objects are skipped.
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject json = slots.optJSONObject(i);
            if (json == null) {
                continue;
            }
            AdSlot slot = new AdConfigParser().parse(json);
            SlotRegistry.getInstance().register(slot);
            AdConfigParser.ConfigData config = (AdConfigParser.ConfigData) slot.getSlotType();
            // createRequest is called only to test which kind of request the slot's code and size
            // produce; the fetcher queued is the one for the slot's name and id.
            if (config.isEnabled() && RequestFactory.createRequest(config.getCode(), config.getSize()) instanceof Preloadable) {
                TaskQueue.getInstance().add(config.getName(), FetcherRegistry.getInstance().get(config.getName(), slot.getSlotId()));
            }
        }
        // Advanced once, after the loop, so the queue starts with every preload already added.
        TaskQueue.getInstance().advance();
    }
}
