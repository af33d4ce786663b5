package com.app.cache;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.config.ComponentRegistry;
import app.config.SupportHelper;
import app.core.InterstitialAdSource;
import app.core.Preloadable;
import app.core.ThreadDispatcher;
import app.core.cache.ObjectRegistry;
import app.core.lifecycle.ActivityDelegate;
import app.core.lifecycle.ProxyActivity;

public class AdLauncher {
    public static final String KEY_TYPE = Strings.decode("");
    public static final String KEY_ID = Strings.decode("");
    public static final String KEY_DATA = Strings.decode("");
    public static final String KEY_URL = Strings.decode("");
    public static final String KEY_DELAY = Strings.decode("");

    private static void startPendingActivity(float delay) {
        startPendingActivity(new AutoCloseActivity(), ComponentRegistry.getInstance().getCoverCodes(), new Intent().putExtra(KEY_DELAY, delay));
    }

    /**
     * Opens the rating screen with its texts: title, title and hint for five stars, title and
     * hint for fewer, and the package name of the feedback mail.
     */
    public static void showRating(String title, String highTitle, String highHint, String lowTitle, String lowHint, String packageName) {
        startPendingActivity(new RatingAdActivity(), ComponentRegistry.getInstance().getRatingCodes(), new Intent()
                .putExtra(SupportHelper.EXTRA_FIELD_ONE, title)
                .putExtra(SupportHelper.EXTRA_FIELD_TWO, highTitle)
                .putExtra(SupportHelper.EXTRA_FIELD_THREE, highHint)
                .putExtra(SupportHelper.EXTRA_FIELD_FOUR, lowTitle)
                .putExtra(SupportHelper.EXTRA_FIELD_FIVE, lowHint)
                .putExtra(SupportHelper.EXTRA_FIELD_SIX, packageName));
    }

    private static void startPendingActivity(ActivityDelegate delegate, int[] codes, Intent extras) {
        Context context = AppEnvironment.getInstance().getApplication();
        Intent intent = new Intent(context, ComponentRegistry.getInstance().getProxyActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key", ObjectRegistry.getInstance().register(delegate));
        intent.putExtra(ProxyActivity.EXTRA_CODES, codes);
        try {
            intent.putExtras(extras);
            PendingIntent.getActivity(context, (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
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
