/*
 * Static logging helpers that tag every line with AppEnvironment's tag; events go out at info
 * level, prefixed with "event".
 */
package com.app.cache;

import android.util.Log;

/**
 * Writes the library's logs and reported events to the Android log.
 */
public class EventTracker {
    public static void debug(String message) {
        Log.d(AppEnvironment.getInstance().getTag(), message);
    }

    public static void info(String message) {
        Log.i(AppEnvironment.getInstance().getTag(), message);
    }

    public static void track(String event) {
        Log.i(AppEnvironment.getInstance().getTag(), "event  " + event);
    }
}
