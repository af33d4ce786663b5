/*
 * Opens a URL through an ACTION_VIEW intent started from an activity; the caller decides whether
 * it starts in a new task.
 */
package com.app.cache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class LinkUtils {
    public static class Opener {
        /**
         * Opens the link in the app that handles it, in a new task when asked.
         */
        public static void open(Activity activity, String url, boolean newTask) {
            // Uri.parse accepts any string; if no app handles the link, startActivity throws
            // ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        }
    }
}
