/*
 * Both helpers return their argument unchanged, null included.
 */
package com.app.cache;

/**
 * The code's own texts are kept hidden; both calls hand their argument back as it is.
 */
public class Strings {
    public static String decode(String text) {
        return text;
    }

    public static String get(String text) {
        return text;
    }
}
