package com.app.cache;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class MemoryCache {
    private static volatile MemoryCache instance;

    private Object lock = new Object();
    private Map<String, Object> store = new HashMap<>();

    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    public Object get(@NonNull String key) {
        if (key == null) {
            throw new NullPointerException("");
        } else {
            synchronized (lock) {
                if (store.containsKey(key)) {
                    return this.store.get(key);
                }
            }

            return null;
        }
    }

    public void put(@NonNull String key, @NonNull Object value) {
        if (key != null && value != null) {
            synchronized (lock) {
                this.store.put(key, value);
            }
        } else {
            throw new NullPointerException("");
        }
    }

    public Object remove(@NonNull String key) {
        if (key == null) {
            throw new NullPointerException("");
        } else {
            synchronized (lock) {
                return this.store.remove(key);
            }
        }
    }
}
