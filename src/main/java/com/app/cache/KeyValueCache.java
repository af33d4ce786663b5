/*
 * Builds cache keys by putting a fixed prefix before a name, which keeps them apart from other
 * keys.
 */
package com.app.cache;

/**
 * Keys of the library's cached values.
 */
public class KeyValueCache {
    private static final String PREFIX = "ad_cache_";

    public static String buildKey(String name) {
        return PREFIX + name;
    }
}
