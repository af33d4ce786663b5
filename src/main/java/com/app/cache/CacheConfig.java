/*
 * Stores and reads the cache refresh interval in preferences, in milliseconds. The default is
 * eight hours: 8 × 60 × 60 × 1000 = 28,800,000 ms.
 */
package com.app.cache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheConfig {
    private static final String CACHE_KEY = Strings.decode("");

    public static long getRefreshInterval(Context ctx) {
        return (Long) Prefs.get(ctx, CACHE_KEY, 8L * 60L * 60L * 1000L);
    }

    public static void saveRefreshInterval(Context ctx, JSONObject obj) {
        if (obj == null)
            return;
        JSONArray array = obj.optJSONArray(Strings.decode(""));
        if (array == null)
            return;
        // Only the first object in the array is read. Its value is in minutes, so 30 becomes
        // 1,800,000 ms. A missing, zero or negative value leaves the stored interval unchanged.
        if (array.length() > 0) {
            try {
                JSONObject config = array.getJSONObject(0);
                if (config == null)
                    return;
                int interval = config.optInt(Strings.decode(""), 0);
                if (interval > 0) {

                    Prefs.put(ctx, CACHE_KEY, Long.valueOf(interval * 60 * 1000));
                }
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
