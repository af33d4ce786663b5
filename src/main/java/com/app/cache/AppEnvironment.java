/*
 * Process-wide singleton that holds the host Application, the debug flag, one shared Reporter and
 * a pause flag. init must run before getApplication returns anything but null, and until then
 * getTag falls back to a fixed tag. pause and resume only flip the flag that isSuspended reads.
 */
package com.app.cache;

import android.app.Application;

public class AppEnvironment {
    private static volatile AppEnvironment instance;
    private boolean debuggable;
    private Application context;
    private final Reporter listener = new Reporter();
    private volatile boolean suspended;

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        // Double-checked locking: the volatile field lets the second null check see an instance
        // made on another thread, so only one instance is ever created.
        if (instance == null) {
            synchronized (AppEnvironment.class) {
                if (instance == null) {
                    instance = new AppEnvironment();
                }
            }
        }
        return instance;
    }

    public void init(Application context, boolean debuggable) {
        this.debuggable = debuggable;
        this.context = context;
    }

    public boolean isDebug() {
        return debuggable;
    }

    public Application getApplication() {
        return context;
    }

    public Reporter getListener() {
        return listener;
    }

    /**
     * The log tag and the tag of each request: the host app's package name.
     */
    public String getTag() {
        return context == null ? "AdSdk" : context.getPackageName();
    }

    public void pause() {
        suspended = true;
    }

    public void resume() {
        suspended = false;
    }

    public boolean isSuspended() {
        return suspended;
    }
}
