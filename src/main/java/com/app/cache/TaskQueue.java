/*
 * Singleton that keeps the preload fetchers keyed by source, in insertion order. add replaces a
 * source's fetcher in its old position, and cancel drops it. advance calls fetch on every listed
 * fetcher whose source has nothing in AdCacheManager.
 */
package com.app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preloads of the full-screen sources. Advancing fetches each source that has no ad ready;
 * a source whose ad failed is cancelled until the configuration is applied again.
 */
public class TaskQueue {
    private static volatile TaskQueue instance;
    private final Map<String, AdFetcher> preloads = new LinkedHashMap<>();

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    public synchronized void add(String source, AdFetcher fetcher) {
        preloads.put(source, fetcher);
    }

    public void advance() {
        Map<String, AdFetcher> pending;
        synchronized (this) {
            // The map is copied under the lock and the fetches run outside it, so fetching never
            // holds the lock and is not disturbed by add or cancel.
            pending = new LinkedHashMap<>(preloads);
        }
        for (Map.Entry<String, AdFetcher> entry : pending.entrySet()) {
            if (AdCacheManager.getInstance().get(entry.getKey()) == null) {
                entry.getValue().fetch();
            }
        }
    }

    public synchronized void cancel(String source) {
        preloads.remove(source);
    }
}
