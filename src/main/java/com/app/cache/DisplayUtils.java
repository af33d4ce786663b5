/*
 * Converts dp to pixels with the system display density, rounded to the nearest pixel.
 */
package com.app.cache;

import android.content.res.Resources;

public class DisplayUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
