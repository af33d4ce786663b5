// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The media area of a native ad: a plain block of solid colour.
 */
public class MediaView extends FrameLayout {

    static final int BACKGROUND_COLOR = 0xFF4CAF50;

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(BACKGROUND_COLOR);
    }
}
