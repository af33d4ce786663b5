// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads for one unit id.
 */
public class AdLoader {

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(String adUnitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener,
                     AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /**
     * Answers later on the main thread. A non-empty unit id hands a new UnifiedNativeAd to the
     * native ad listener and then reports onAdLoaded; otherwise the load fails with code 1.
     */
    public void loadAd(AdRequest request) {
        // The request is ignored and nothing goes over the network, unlike the real loader, which
        // fetches an ad for it; here only the unit id decides the outcome.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(adUnitId)) {
                    UnifiedNativeAd ad = new UnifiedNativeAd(adUnitId, adListener);
                    if (nativeAdListener != null) {
                        nativeAdListener.onUnifiedNativeAdLoaded(ad);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(1);
                    }
                }
            }
        });
    }

    public static class Builder {

        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * The context is ignored in this stub; the real builder uses it.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * Accepted for the callers' sake; the options make no difference here.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeAdListener, adListener);
        }
    }
}
