/*
 * The single Activity through which every library screen runs. onCreate finds the delegate in
 * ObjectRegistry under the intent's key and attaches it with the intent's codes; resume, new
 * intents and stop are then forwarded to it. When no delegate is found the activity finishes, and
 * the forwarding checks skip the null delegate.
 */
package app.core.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.cache.ObjectRegistry;

/**
 * The one activity of the library. It hosts the delegate registered under the intent's "key",
 * with the int codes of the intent's "codes".
 */
public class ProxyActivity extends Activity {
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_CODES = "codes";

    private ActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object registered = ObjectRegistry.getInstance().get(getIntent().getStringExtra(EXTRA_KEY));
        // A missing key, an unknown key, or an object that is not a delegate all end here, because
        // instanceof is false for null: the activity closes at once without showing anything.
        if (!(registered instanceof ActivityDelegate)) {
            finish();
            return;
        }
        delegate = (ActivityDelegate) registered;
        // The codes may be null when the intent carries no int array under the codes extra.
        delegate.onAttachWithCodes(this, getIntent().getIntArrayExtra(EXTRA_CODES));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that a later getIntent returns this new intent and not the one
        // the activity was created with.
        setIntent(intent);
        if (delegate != null) {
            delegate.onNewIntent(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A screen whose keepAlive answers false is finished as soon as it is no longer visible.
        if (delegate != null && !delegate.keepAlive()) {
            finish();
        }
    }
}
