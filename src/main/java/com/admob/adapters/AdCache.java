/*
 * One shared map from ad unit id to the adapter that loaded it, guarded by the instance's monitor.
 * A later put for the same unit replaces the earlier adapter.
 */
package com.admob.adapters;

import java.util.HashMap;
import java.util.Map;

/**
 * The adapters holding a loaded ad, by ad unit id; get hands back the loaded ad itself while its
 * adapter is still ready.
 */
public class AdCache {
    private static volatile AdCache instance;
    private final Map<String, BaseAdAdapter> adapters = new HashMap<>();

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public synchronized void put(String unitId, BaseAdAdapter adapter) {
        adapters.put(unitId, adapter);
    }

    public synchronized Object get(String unitId) {
        BaseAdAdapter adapter = adapters.get(unitId);
        // Answers null for an unknown unit or for an adapter that is no longer ready at the moment
        // of the call; the entry itself stays in the map until remove.
        return adapter == null || !adapter.isReady() ? null : adapter.getAd();
    }

    public synchronized void remove(String unitId) {
        adapters.remove(unitId);
    }
}
