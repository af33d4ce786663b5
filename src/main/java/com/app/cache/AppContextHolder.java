package com.app.cache;

import android.content.Context;

public class AppContextHolder {
    private static volatile AppContextHolder instance;
    private boolean debuggable;
    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    public void init(Context context, boolean debuggable) {
        this.debuggable = debuggable;
        this.context = context;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public Context getContext() {
        return context;
    }
}
