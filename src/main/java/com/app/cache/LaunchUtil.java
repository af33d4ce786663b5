/*
 * Opens the host app's launcher entry in a new task; when the package has no launcher entry, it
 * only logs under the request's ad unit.
 */
package com.app.cache;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's launch activity once its splash ad has been shown.
 */
public class LaunchUtil {
    public static void launch(Context context, SplashRequest request) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            AdLog.log("no launch activity", request.getAdUnitId());
            return;
        }
        // NEW_TASK lets the launch work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
