/*
 * Holds the load time and unit id that the adapters share, and supplies defaults: no view, the
 * cache entry dropped on attach, and readiness for one hour after the last markLoaded.
 */
package com.admob.adapters;

import app.core.AdContainer;
import app.core.AdHost;
import app.core.Listener;

import android.view.ViewGroup;

public abstract class BaseAdAdapter implements AdHost {

    protected long loadTime;
    protected String adUnitId;

    @Override
    public ViewGroup createView(int type, AdContainer provider, Listener listener) {
        return null;
    }

    @Override
    public void attach(Listener listener) {
        AdCache.getInstance().remove(adUnitId);
    }

    // a loaded ad counts as ready for one hour
    @Override
    public boolean isReady() {
        // loadTime starts at 0, so before any load the difference is huge and the result is false;
        // a clock set back before loadTime also gives false.
        return System.currentTimeMillis() - loadTime >= 0 && System.currentTimeMillis() - loadTime < 3600000L;
    }

    protected abstract Object getAd();

    protected void markLoaded() {
        loadTime = System.currentTimeMillis();
    }
}
