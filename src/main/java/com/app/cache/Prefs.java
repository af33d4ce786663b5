/*
 * Static store over one private SharedPreferences file. put chooses the typed setter from the
 * value's runtime class and saves asynchronously with apply. get reads the raw map and converts
 * the stored value toward the type of the default.
 */
package com.app.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's stored values. A value is read back as the type of the default given, whatever
 * type it was stored as: a stored long read with an Integer default comes back as an int.
 */
public class Prefs {
    private static final String FILE = "ad_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Strings and any other objects are stored as their toString; a null value stores
            // null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        Object stored = preferences(context).getAll().get(key);
        // When nothing is stored, the default comes back; when the default is null, the stored
        // value comes back unconverted.
        if (stored == null || defaultValue == null) {
            return stored == null ? defaultValue : stored;
        }
        if (defaultValue instanceof String) {
            return stored.toString();
        }
        if (stored instanceof Number) {
            Number number = (Number) stored;
            // Stored numbers are narrowed or widened to the default's type: a stored long of
            // 5000000000 read with an Integer default comes back as the int 705032704.
            if (defaultValue instanceof Integer) {
                return number.intValue();
            } else if (defaultValue instanceof Long) {
                return number.longValue();
            } else if (defaultValue instanceof Float) {
                return number.floatValue();
            }
        }
        // Any other mismatch, such as a stored Boolean read with an Integer default, falls back to
        // the default.
        return defaultValue.getClass().isInstance(stored) ? stored : defaultValue;
    }
}
