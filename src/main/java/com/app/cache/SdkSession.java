/*
 * Thin entry point: with wraps a context, and start calls AdSdkConfig's reportEvent for that
 * context with false.
 */
package com.app.cache;

import android.content.Context;

/**
 * A session of the app with the ad server: starting it reports the app, and the server answers
 * with its configuration.
 */
public class SdkSession {
    private final Context context;

    private SdkSession(Context context) {
        this.context = context;
    }

    public static SdkSession with(Context context) {
        return new SdkSession(context);
    }

    public void start() {
        AdSdkConfig.getInstance().reportEvent(context, false);
    }
}
