/*
 * A library screen that ProxyActivity attaches after creation, then receives resume and new
 * intents from it and is asked on each stop whether it should stay.
 */
package app.core.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * A screen of the library, hosted by the proxy activity. The codes are the screen's layout id
 * first, then the ids of its views.
 */
public abstract class ActivityDelegate {
    private Activity activity;
    /**
     * Null until onAttachWithCodes runs; it is whatever int array the intent carried, and stays
     * null if the intent carried none.
     */
    private int[] requestCodes;

    public void onAttachWithCodes(Activity activity, int... requestCodes) {
        this.activity = activity;
        this.requestCodes = requestCodes;
    }

    public Activity getActivity() {
        return activity;
    }

    public int[] getRequestCodes() {
        return requestCodes;
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Whether the screen stays when the user leaves it; otherwise it is finished on stop.
     */
    public boolean keepAlive() {
        return true;
    }
}
