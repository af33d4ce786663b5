// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads;

/**
 * A banner size in dp.
 */
public class AdSize {

    /**
     * The full width of the parent and 50 dp high.
     */
    public static final AdSize SMART_BANNER = new AdSize(0, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
