/*
 * Typed wrappers over Prefs for strings and ints.
 */
package com.app.cache;

import android.content.Context;

public class PrefsUtil {
    /**
     * The stored text, or null when none is stored.
     */
    public static String getString(Context context, String key) {
        // With a null default, Prefs returns the stored object as it is, so a stored int comes
        // back as its digits.
        Object value = Prefs.get(context, key, null);
        return value == null ? null : value.toString();
    }

    public static void putString(Context context, String key, String value) {
        Prefs.put(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // For an Integer default Prefs always returns an Integer, so this cast holds, and a stored
        // non-number reads as the default.
        return (int) Prefs.get(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        Prefs.put(context, key, value);
    }
}
