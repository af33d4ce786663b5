package com.app.cache;

import android.support.annotation.NonNull;

public class AdCacheManager {
    private static volatile AdCacheManager instance;
    private final Object lock = new Object();

    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    private String keyFor(String adUnit) {
        return String.format("GameAd_%s", adUnit);
    }

    public AdRequest2 get(@NonNull String adUnit) {
        synchronized (lock) {
            String key = keyFor(adUnit);
            RequestManager manager = (RequestManager) MemoryCache.getInstance().get(key);
            if (manager != null) {
                AdRequest2 request = manager.getReadyRequest();
                if (request != null) {
                    return request;
                }
            }
        }

        return null;
    }

    public void put(@NonNull RequestManager requests) {
        synchronized (lock) {
            AdRequest2 request = requests.getReadyRequest();
            if (request != null) {
                String key = keyFor(request.getAdUnitId());
                MemoryCache.getInstance().put(key, requests);
            }
        }
    }

    public void remove(@NonNull String adUnitID) {
        synchronized (lock) {
            String key = keyFor(adUnitID);
            MemoryCache.getInstance().remove(key);
        }
    }
}
