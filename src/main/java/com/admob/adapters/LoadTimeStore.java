/*
 * Shared record of when each ad unit last loaded, kept in memory under the instance's monitor; a
 * new put replaces the previous time for that unit.
 */
package com.admob.adapters;

import java.util.HashMap;
import java.util.Map;

/**
 * The time (milliseconds since the epoch) each ad unit was last loaded, 0 for none.
 */
public class LoadTimeStore {
    private static volatile LoadTimeStore instance;
    private final Map<String, Long> times = new HashMap<>();

    public static LoadTimeStore getInstance() {
        if (instance == null) {
            synchronized (LoadTimeStore.class) {
                if (instance == null) {
                    instance = new LoadTimeStore();
                }
            }
        }
        return instance;
    }

    public synchronized void put(String unitId, long loadTime) {
        times.put(unitId, loadTime);
    }

    public synchronized long get(String unitId) {
        Long time = times.get(unitId);
        // Unboxing a missing entry would throw a NullPointerException, so an absent unit maps to
        // 0, which callers read as never loaded.
        return time == null ? 0 : time;
    }
}
