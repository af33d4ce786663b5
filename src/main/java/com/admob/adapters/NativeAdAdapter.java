/*
 * Loads a unified native ad and builds its view from layouts the AdContainer names. On the main
 * thread, load reuses a UnifiedNativeAd from AdCache or starts an AdLoader whose AdChoices corner
 * comes from the config position. A loaded ad is stored, its load time saved to LoadTimeStore and
 * the adapter cached. createView inflates the outer and native layouts, wraps the native layout in
 * a UnifiedNativeAdView, fills the headline, body, call to action and icon, registers the ad and
 * lets the container bind the result. load must run first, since createView uses the context and
 * ad that load stores.
 */
package com.admob.adapters;

import app.core.AdContainer;
import app.core.AdLoadError;
import app.core.AdWrapper;
import app.core.BannerAdSource;
import app.core.Listener;
import app.core.ThreadDispatcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Manages native ad loading and view creation.
 */

public class NativeAdAdapter extends BaseAdAdapter {

    private UnifiedNativeAd nativeAd;
    /**
     * Read on each load that misses the cache, to pick the AdChoices corner.
     */
    private BannerAdSource config;
    /**
     * Saved by load; createView inflates layouts and builds views with it, so it is null until
     * load has run.
     */
    private Context context;

    public NativeAdAdapter(BannerAdSource config) {
        this.config = config;
    }

    @Override
    public ViewGroup createView(int type, final AdContainer provider, final Listener listener) {
        // Until a load succeeds there is no ad to show, so no view is built.
        if (nativeAd == null) {
            return null;
        }

        // Both layouts are inflated without a parent; the native one is nested in a
        // UnifiedNativeAdView that is placed in the frame of the outer layout.
        ViewGroup container = (ViewGroup) View.inflate(context, provider.getLayoutId(), null);
        ViewGroup nativeAdView = (ViewGroup) View.inflate(context, provider.getNativeLayoutId(), null);
        // The outer layout must contain the frame id, since the result is used without a null
        // check.
        ViewGroup contentContainer = container.findViewById(provider.getFrameId());

        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        adView.addView(nativeAdView);
        contentContainer.addView(adView);

        // Lookups start at the outer container, which after the add above also holds the native
        // layout, so asset ids may sit in either layout.
        ViewGroup mediaContainer = container.findViewById(provider.getBannerId());
        ImageView icon = container.findViewById(provider.getImageId());
        TextView headline = container.findViewById(provider.getTitleId());
        TextView body = container.findViewById(provider.getMessageId());
        View cta = container.findViewById(provider.getButtonId());

        MediaView mediaView = null;

        // A MediaView is made only when the layout has a banner slot; the slot's children are
        // cleared first so the media view is its only child.
        if (mediaContainer != null) {
            mediaView = new MediaView(context);
            mediaContainer.removeAllViews();
            mediaContainer.addView(mediaView);
        }

        if (mediaView != null) {
            adView.setMediaView(mediaView);
        }

        // Missing views may be registered as null; each asset below is filled only when its view
        // exists.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setIconView(icon);
        adView.setCallToActionView(cta);

        // The headline and body views must be TextViews, since they are cast without a type check,
        // unlike the call to action.
        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // The call to action gets text only if it is a TextView; any other view is still
        // registered as the action target and made clickable below.
        if (adView.getCallToActionView() != null && adView.getCallToActionView() instanceof TextView) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The icon is set only when the ad has one, and its view must then be an ImageView.
        if (adView.getIconView() != null && nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        // The ad is registered only after every asset view is set and filled.
        adView.setNativeAd(nativeAd);

        if (cta != null) {
            cta.setClickable(true);
        }


        // The result is whatever provider.bindView returns for this type, cast to ViewGroup.
        return (ViewGroup) provider.bindView(container, type);
    }

    @Override
    public void destroy() {
        // Clears the cache entry, then destroys the native ad on the main thread if one was
        // loaded.
        AdCache.getInstance().remove(adUnitId);
        if (nativeAd != null) {
            ThreadDispatcher.runOnMain(new Runnable() {
                @Override
                public void run() {
                    nativeAd.destroy();
                }
            });
        }
    }

    @Override
    public void load(Context context, final String unitId, final Listener loadListener, final boolean test) {
        // Context and unit id are stored before the async step; createView relies on the context
        // later.
        this.context = context;
        this.adUnitId = unitId;

        ThreadDispatcher.runOnMain(new Runnable() {
            @Override
            public void run() {
                Object object = AdCache.getInstance().get(unitId);
                if (object instanceof UnifiedNativeAd) {
                    // A cached UnifiedNativeAd is reused with its stored load time and reported
                    // with true as the AdWrapper flag, against false after a fresh load.
                    nativeAd = (UnifiedNativeAd) object;
                    loadTime = LoadTimeStore.getInstance().get(unitId);

                    if (loadListener != null) {
                        loadListener.onLoaded(new AdWrapper(object, unitId, true));
                    }
                    return;
                }

                NativeAdOptions options;
                // The config position is matched against the four AdChoices constants, and each
                // case passes its own constant on; any other value leaves the SDK's default
                // placement.
                switch (config.getPosition()) {
                    case NativeAdOptions.ADCHOICES_TOP_LEFT:
                        options = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build();
                        break;
                    case NativeAdOptions.ADCHOICES_TOP_RIGHT:
                        options = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();
                        break;
                    case NativeAdOptions.ADCHOICES_BOTTOM_LEFT:
                        options = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT).build();
                        break;
                    case NativeAdOptions.ADCHOICES_BOTTOM_RIGHT:
                        options = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build();
                        break;
                    default:
                        options = new NativeAdOptions.Builder().build();
                        break;
                }

                // The loader is built and fired in one chain, and the request gets the test device
                // only when test is set.
                new AdLoader
                        .Builder(context, unitId)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                nativeAd = unifiedNativeAd;
                                // The ad is stored and stamped before caching so LoadTimeStore
                                // receives this load's time.
                                markLoaded();

                                LoadTimeStore.getInstance().put(adUnitId, loadTime);
                                AdCache.getInstance().put(adUnitId, NativeAdAdapter.this);

                                if (loadListener != null) {
                                    loadListener.onLoaded(new AdWrapper(unifiedNativeAd, unitId, false));
                                }

                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                if (loadListener != null) {
                                    // Clicks, closes and failures are forwarded to the load
                                    // listener; failures map the code through AdUtils and keep it
                                    // as decimal text.
                                    loadListener.onClicked();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                if (loadListener != null) {
                                    loadListener.onClosed();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                if (loadListener != null) {
                                    loadListener.onLoadFailed(new AdLoadError(AdUtils.toErrorCode(i), "" + i));
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // An impression removes the cache entry, so the shown ad is not
                                // returned to a later load, and then onShown fires.
                                AdCache.getInstance().remove(adUnitId);
                                if (loadListener != null) {
                                    loadListener.onShown();
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                // Only calls super; the load result is reported by the unified ad
                                // callback instead.
                                super.onAdLoaded();
                            }
                        })
                        .withNativeAdOptions(options)
                        .build().loadAd((test ? new AdRequest.Builder().addTestDevice(AdUtils.testDeviceId(context)) : new AdRequest.Builder()).build());
                // onLoadStart fires after loadAd is called, unlike in the other adapters; the
                // result still arrives through the callbacks.
                if (loadListener != null) {
                    loadListener.onLoadStart(unitId);
                }
            }
        });
    }

    @Override
    protected Object getAd() {
        return nativeAd;
    }
}
