/*
 * Singleton map from a source name to its AdFetcher, with both lookups synchronized on the
 * registry. The two-argument get creates the fetcher on first use and points it at the given slot
 * on every call, so the last caller's slot wins. The one-argument get only looks the fetcher up.
 */
package com.app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * One fetcher per source.
 */
public class FetcherRegistry {
    private static volatile FetcherRegistry instance;
    private final Map<String, AdFetcher> fetchers = new HashMap<>();

    public static FetcherRegistry getInstance() {
        if (instance == null) {
            synchronized (FetcherRegistry.class) {
                if (instance == null) {
                    instance = new FetcherRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * The source's fetcher, or null when it has none yet.
     */
    public synchronized AdFetcher get(String source) {
        return fetchers.get(source);
    }

    /**
     * The source's fetcher, made when it has none yet; from now on it fetches for the slot, the
     * one that the source has in the applied configuration.
     */
    public synchronized AdFetcher get(String source, int slotId) {
        AdFetcher fetcher = fetchers.get(source);
        if (fetcher == null) {
            fetcher = new AdFetcher(source);
            fetchers.put(source, fetcher);
        }
        // Set even on an existing fetcher, so a source that moved to another slot in a new
        // configuration fetches for the new slot.
        fetcher.setSlotId(slotId);
        return fetcher;
    }
}
