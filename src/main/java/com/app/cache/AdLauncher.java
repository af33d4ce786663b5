package com.app.cache;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.config.ComponentRegistry;
import app.core.InterstitialAdSource;
import app.core.Preloadable;
import app.core.ThreadDispatcher;
import app.core.cache.ObjectRegistry;

public class AdLauncher {
    public static final String KEY_TYPE = Strings.decode("");
    public static final String KEY_ID = Strings.decode("");
    public static final String KEY_DATA = Strings.decode("");
    public static final String KEY_URL = Strings.decode("");
    public static final String KEY_DELAY = Strings.decode("");

    private static void startPendingActivity(float delay) {
        Context context = AppEnvironment.getInstance().getApplication();
        Intent intent = new Intent(context, ComponentRegistry.getInstance().getProxyActivityClass());
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(335544320);
        intent.putExtra("key", ObjectRegistry.getInstance().register(new AutoCloseActivity()));
        try {
            intent.putExtra(KEY_DELAY, delay);
            PendingIntent.getActivity(AppEnvironment.getInstance().getApplication(), (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private static void showAfterDelay(final Preloadable ad, final float delaySeconds) {
        if (ad instanceof InterstitialRequest && delaySeconds > 0) {
            startPendingActivity(delaySeconds);
            ThreadDispatcher.runPooledDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.show();
                }
            }, (long) (delaySeconds * 1000));
        } else
            ad.show();
    }

    public static void show(AdRequest2 ad, float delaySeconds) {
        if (ad instanceof Preloadable) {
            showAfterDelay((Preloadable) ad, delaySeconds);
        } else if (ad instanceof InterstitialAdSource)
            ((InterstitialAdSource) ad).show();
    }
}
