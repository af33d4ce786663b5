// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

/**
 * A native ad whose texts are made from its unit id. It remembers the AdListener of the loader
 * that made it.
 */
public class UnifiedNativeAd {

    static final int ICON_COLOR = 0xFFFF9800;

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Icon icon;
    private AdListener adListener;

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.headline = "Headline " + adUnitId;
        this.body = "Body " + adUnitId;
        this.callToAction = "Open " + adUnitId;
        this.icon = new Icon(new ColorDrawable(ICON_COLOR));
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Icon getIcon() {
        return icon;
    }

    public void destroy() {
        adListener = null;
    }

    AdListener getAdListener() {
        return adListener;
    }

    public static class Icon {

        private final Drawable drawable;

        Icon(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
