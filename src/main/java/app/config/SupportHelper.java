/*
 * Holds the intent extra keys under which the rating screen's texts and the package name are
 * passed, and opens a mail app for feedback.
 */
package app.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The rating screen's texts (intent extras) and its feedback mail.
 */
public class SupportHelper {
    public static final String EXTRA_FIELD_ONE = "extra_title";
    public static final String EXTRA_FIELD_TWO = "extra_high_title";
    public static final String EXTRA_FIELD_THREE = "extra_high_hint";
    public static final String EXTRA_FIELD_FOUR = "extra_low_title";
    public static final String EXTRA_FIELD_FIVE = "extra_low_hint";
    public static final String EXTRA_FIELD_SIX = "extra_package";

    public static void sendFeedbackEmail(Activity activity, String packageName) {
        // ACTION_SENDTO with a bare mailto URI leaves only mail apps to handle it, with no
        // recipient filled in; the package name becomes the subject line.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, packageName);
        activity.startActivity(intent);
    }
}
