/*
 * Gives the screens and renderers one lazily created instance from which they read the proxy
 * activity class and the resource ids of each ad layout. The int arrays are positional: the layout
 * id comes first, then view ids in a fixed order. Readers must index them in exactly the order
 * these methods build them, so adding or moving an entry means changing every reader too.
 */
package app.config;

import android.app.Activity;

import com.app.cache.R;

import app.core.lifecycle.ProxyActivity;

/**
 * The library's activity, layouts and view ids, as the screens and renderers read them.
 */
public class ComponentRegistry {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile ComponentRegistry instance;

    public static ComponentRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Screens are started through this activity class, which then hosts the delegate registered
     * for them.
     */
    public Class<? extends Activity> getProxyActivityClass() {
        return ProxyActivity.class;
    }

    /**
     * Dialog ad: layout, frame, button, title, message, image, rating, close, and the view whose
     * click closes the dialog.
     */
    public int[] getBannerResIds() {
        // A fresh array on every call, so a caller that changes it cannot affect later callers;
        // the close id fills both of the last two places because one view serves both roles.
        return new int[]{R.layout.ad_dialog, R.id.ad_frame, R.id.ad_button, R.id.ad_title, R.id.ad_message,
                R.id.ad_image, R.id.ad_rating, R.id.ad_close, R.id.ad_close};
    }

    /**
     * Card ad: layout, title, message, image, rating, close, media, and the view whose click
     * closes the card.
     */
    public int[] getCardResIds() {
        return new int[]{R.layout.ad_card, R.id.ad_title, R.id.ad_message, R.id.ad_image, R.id.ad_rating,
                R.id.ad_close, R.id.ad_media, R.id.ad_close};
    }

    public int getNativeLayoutId() {
        return R.layout.ad_native;
    }

    public int getBackgroundResId() {
        return R.drawable.ad_background;
    }

    /**
     * The cover shown before a delayed ad: its layout.
     */
    public int[] getCoverCodes() {
        // Kept as an array so it can be passed as a delegate's codes, whose first entry is always
        // the layout id.
        return new int[]{R.layout.ad_cover};
    }

    /**
     * The rating screen: layout, rating bar, title, hint, icon, then the submit view (the hint)
     * and the close view (the icon).
     */
    public int[] getRatingCodes() {
        return new int[]{R.layout.ad_rating, R.id.rating_bar, R.id.rating_title, R.id.rating_hint,
                R.id.rating_icon, R.id.rating_hint, R.id.rating_icon};
    }
}
