/*
 * A banner ad with a position, giving its view built into a container's layout.
 */
package app.core;

import android.view.ViewGroup;

public interface BannerAdSource {
    int getPosition();

    ViewGroup getAdView(AdContainer container);
}
