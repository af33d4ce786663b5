/*
 * Wraps a Google Mobile Ads banner view. On the main thread, load first checks the shared AdCache
 * for an AdView under the unit id; otherwise it builds an AdView sized from the provider's host
 * and requests an ad. On success the view is detached from any old parent and stored in adView.
 * Its load time goes to LoadTimeStore and the adapter is put in AdCache under the unit id.
 * createView later hands out the stored view, and destroy clears the cache entry and destroys the
 * view on the main thread.
 */
package com.admob.adapters;

import app.core.AdData;
import app.core.AdLoadError;
import app.core.AdContainer;
import app.core.AdWrapper;
import app.core.ContainerProvider;
import app.core.Listener;
import app.core.ThreadDispatcher;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdAdapter extends BaseAdAdapter {

    /**
     * Set by a successful load or a cache hit; createView returns it while it is non-null, and
     * getAd exposes it.
     */
    private AdView adView;
    /**
     * Fixed at construction and applied to every AdView this adapter creates.
     */
    private AdSize adSize;

    /**
     * A host of width 320 and height 50 gives a 320x50 banner; with no host the smart banner size
     * is used.
     */
    public BannerAdAdapter(ContainerProvider provider) {
        AdData host = provider.getHost();
        if (host != null) {
            adSize = new AdSize(host.getWidth(), host.getHeight());
        } else {
            adSize = AdSize.SMART_BANNER;
        }
    }

    @Override
    public ViewGroup createView(int type, AdContainer provider, Listener listener) {
        // The cache entry for the unit id is cleared before the view is handed out, so later loads
        // do not find the view that is now in use.
        AdCache.getInstance().remove(adUnitId);
        // With a loaded view, the listener is told it is shown at once and the same instance is
        // returned; with none, the base class result, null, is returned.
        if (adView != null) {
            if (listener != null) {
                listener.onShown();
            }
            return adView;
        }

        return super.createView(type, provider, listener);
    }

    @Override
    public void destroy() {
        AdCache.getInstance().remove(adUnitId);
        if (adView != null) {
            // Destruction runs on the main thread, where load also creates and uses the view.
            ThreadDispatcher.runOnMain(new Runnable() {
                @Override
                public void run() {
                    adView.destroy();
                }
            });
        }
    }

    @Override
    public void load(Context context, final String unitId, final Listener loadListener, final boolean test) {
        // Stored before the async work so destroy, createView and the load callbacks key the cache
        // on this unit id.
        this.adUnitId = unitId;

        ThreadDispatcher.runOnMain(new Runnable() {
            @Override
            public void run() {
                Object ad = AdCache.getInstance().get(unitId);

                // we have a cached instance. just return that
                if (ad != null && ad instanceof AdView) {
                    // A cache hit takes the stored load time, so isReady counts the hour from the
                    // original load. It is reported with true as the AdWrapper flag, against false
                    // for a fresh load, and no request is made.
                    adView = (AdView) ad;
                    loadTime = LoadTimeStore.getInstance().get(unitId);
                    if (loadListener != null) {
                        loadListener.onLoaded(new AdWrapper(ad, unitId, true));
                    }

                    return;
                }

                // we don't have a cached instance, create a new one
                AdRequest.Builder builder = new AdRequest.Builder();

                // Test requests register the device id from AdUtils as a test device.
                if (test) {
                    builder.addTestDevice(AdUtils.testDeviceId(context));
                }

                final AdRequest request = builder.build();

                // create a new ad view
                final AdView view = new AdView(context);
                view.setAdSize(adSize);
                view.setAdUnitId(unitId);

                view.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        if (loadListener != null) {
                            // The SDK's integer error code is mapped through AdUtils for the error
                            // type and kept as decimal text for the message, e.g. code 3 gives
                            // message "3".
                            loadListener.onLoadFailed(new AdLoadError(AdUtils.toErrorCode(i), "" + i));
                        }

                        // The failed view is detached from this listener and destroyed; adView is
                        // not assigned here, so a view from an earlier load stays in place.
                        view.setAdListener(null);
                        view.destroy();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (loadListener != null) {
                            // Leaving the app is reported as a click, as is onAdOpened below.
                            loadListener.onClicked();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        // A view still inside a layout is removed from its parent so the caller of
                        // createView can add it to a new container; Android rejects adding a child
                        // that already has a parent.
                        ViewParent parent = view.getParent();
                        if (parent != null && parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }

                        adView = view;
                        // markLoaded must run before the put so LoadTimeStore receives this load's
                        // time and not the previous one.
                        markLoaded();
                        LoadTimeStore.getInstance().put(adUnitId, loadTime);
                        AdCache.getInstance().put(adUnitId, BannerAdAdapter.this);
                        if (loadListener != null) {
                            loadListener.onLoaded(new AdWrapper(view, unitId, false));
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        if (loadListener != null) {
                            loadListener.onClicked();
                        }

                    }
                });

                // Here onLoadStart fires before loadAd is called.
                if (loadListener != null) {
                    loadListener.onLoadStart(unitId);
                }

                view.loadAd(request);
            }
        });

    }

    @Override
    protected Object getAd() {
        return adView;
    }
}
