// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads;

/**
 * Receives the events of a banner, interstitial or native ad. Every callback does nothing by
 * default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
