/*
 * Loads and shows a full-screen interstitial. On the main thread, load reuses an InterstitialAd
 * found in AdCache under the unit id, or builds a new one whose listener forwards SDK events to
 * the load listener. A successful load stores the ad, saves its load time to LoadTimeStore and
 * caches the adapter. attach marks the adapter shown and, on the main thread, calls show if the ad
 * is loaded. isReady needs a loaded ad, a load within the hour and no earlier attach, so an
 * instance reports ready only until attach is called.
 */
package com.admob.adapters;

import app.core.AdLoadError;
import app.core.AdWrapper;
import app.core.Listener;
import app.core.Preloadable;
import app.core.ThreadDispatcher;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Manages interstitial ad loading and showing.
 */

public class InterstitialAdAdapter extends BaseAdAdapter {

    private InterstitialAd interstitialAd;
    /**
     * Set by attach and never cleared here, so isReady stays false afterwards for this instance.
     */
    private boolean shown;

    public InterstitialAdAdapter(Preloadable ad) {

    }

    @Override
    public void destroy() {
        // The cache entry goes first; then the listener is detached on the main thread so no
        // further SDK callbacks reach the load listener.
        AdCache.getInstance().remove(adUnitId);
        if (interstitialAd != null) {
            ThreadDispatcher.runOnMain(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.setAdListener(null);
                }
            });
        }
    }

    @Override
    public void attach(final Listener attachListener) {
        // The base call drops the cache entry, so the ad about to be shown is not returned to a
        // later load.
        super.attach(attachListener);
        // Set before showing, even when nothing ends up shown, so isReady turns false right away.
        shown = true;
        try {
            if (interstitialAd != null) {
                ThreadDispatcher.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The loaded check happens on the main thread at show time; an ad that is
                        // not loaded is not shown, and no callback reports that.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            } else {
                // With no ad yet, attach only clears the cache entry through destroy.
                destroy();
            }
        } catch (Exception e) {
            // Only exceptions thrown while scheduling reach this handler; the runnable runs later,
            // outside this try.
            destroy();
            e.printStackTrace();
        }
    }

    @Override
    public void load(Context context, final String unitId, final Listener loadListener, final boolean test) {
        this.adUnitId = unitId;

        ThreadDispatcher.runOnMain(new Runnable() {
            @Override
            public void run() {
                Object object = AdCache.getInstance().get(unitId);
                if (object instanceof InterstitialAd) {
                    // A cached InterstitialAd is reused with its stored load time and reported
                    // with true as the AdWrapper flag, against false after a fresh load.
                    interstitialAd = (InterstitialAd) object;
                    loadTime = LoadTimeStore.getInstance().get(unitId);

                    if (loadListener != null) {
                        loadListener.onLoaded(new AdWrapper(object, unitId, true));
                    }
                    return;
                }

                AdRequest.Builder builder = new AdRequest.Builder();

                if (test) {
                    builder.addTestDevice(AdUtils.testDeviceId(context));
                }

                AdRequest request = builder.build();

                final InterstitialAd ad = new InterstitialAd(context);
                ad.setAdUnitId(unitId);
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (loadListener != null) {
                            loadListener.onClosed();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        if (loadListener != null) {
                            // The SDK error code is mapped through AdUtils and also kept as
                            // decimal text for the message.
                            loadListener.onLoadFailed(new AdLoadError(AdUtils.toErrorCode(i), "" + i));
                        }
                        // Detaching the listener ignores any later events from the failed ad;
                        // interstitialAd is not assigned here, so any earlier ad stays.
                        ad.setAdListener(null);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (loadListener != null) {
                            loadListener.onClicked();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        interstitialAd = ad;
                        // markLoaded runs before the put so LoadTimeStore receives this load's
                        // time.
                        markLoaded();
                        LoadTimeStore.getInstance().put(adUnitId, loadTime);
                        AdCache.getInstance().put(adUnitId, InterstitialAdAdapter.this);
                        if (loadListener != null) {
                            loadListener.onLoaded(new AdWrapper(ad, unitId, false));
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening counts as the impression. The cache entry is removed, then
                        // onPrepared and onShown fire in that order.
                        AdCache.getInstance().remove(adUnitId);
                        if (loadListener != null) {
                            loadListener.onPrepared();
                            loadListener.onShown();
                        }
                    }
                });

                // onLoadStart fires before loadAd is called.
                if (loadListener != null) {
                    loadListener.onLoadStart(unitId);
                }

                ad.loadAd(request);
            }
        });

    }

    @Override
    public boolean isReady() {
        // All four must hold: an ad loaded 30 minutes ago but already attached is not ready, and
        // neither is one loaded 61 minutes ago and never shown.
        return interstitialAd != null && interstitialAd.isLoaded() && super.isReady() && !shown;
    }

    @Override
    protected Object getAd() {
        return interstitialAd;
    }

}
