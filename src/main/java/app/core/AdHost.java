/*
 * Contract of one ad network adapter: load reports its progress to the Listener it is given,
 * isReady tells whether a loaded ad is available, and destroy releases the adapter.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

/**
 * An ad network adapter: loads an ad for a unit, shows it (attach) or hands out its view.
 */
public interface AdHost {
    ViewGroup createView(int type, AdContainer provider, Listener listener);

    void attach(Listener listener);

    boolean isReady();

    void destroy();

    void load(Context context, String unitId, Listener listener, boolean test);
}
