// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Entry point for rewarded video ads.
 */
public class MobileAds {

    private MobileAds() {
    }

    /**
     * Returns a new rewarded video ad on every call.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // The real method returns one shared instance; here each caller gets its own.
        return new RewardedVideoAd();
    }
}
