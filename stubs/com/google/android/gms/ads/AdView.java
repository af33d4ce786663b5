// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner. A successful load fills it with a coloured placeholder reading "Ad".
 */
public class AdView extends FrameLayout {

    static final int BACKGROUND_COLOR = 0xFF3F51B5;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers later on the main thread: a non-empty unit id loads, otherwise the load fails with
     * code 1.
     */
    public void loadAd(AdRequest request) {
        // A missing or empty unit id fails through the listener here, whereas the real AdView
        // throws IllegalStateException if the unit id or ad size is unset before loadAd. The
        // outcome is fixed when loadAd is called.
        final boolean success = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    showPlaceholder();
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

    public void destroy() {
        removeAllViews();
        setBackground(null);
        setOnClickListener(null);
        setClickable(false);
        adListener = null;
    }

    private void showPlaceholder() {
        removeAllViews();
        setBackgroundColor(BACKGROUND_COLOR);

        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            int width;
            if (adSize == AdSize.SMART_BANNER) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                width = Math.round(adSize.width * density);
            }
            int height = Math.round(adSize.height * density);

            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
                setLayoutParams(params);
            } else {
                setLayoutParams(new ViewGroup.LayoutParams(width, height));
            }
        }

        // A user clicking the banner opens the ad.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reports only onAdOpened here; the real banner also reports onAdClicked.
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });
    }
}
