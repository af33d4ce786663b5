// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video. Showing it plays the whole video at once and hands out a reward.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers later on the main thread: a non-empty unit id loads, otherwise the load fails with
     * code 1.
     */
    public void loadAd(final String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(adUnitId)) {
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                } else {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(1);
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike the real SDK, which reports these events as the user watches the video, this stub
     * fires every callback at once inside show and never calls onRewardedVideoAdLeftApplication.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
        }
        if (listener != null) {
            listener.onRewardedVideoStarted();
        }
        if (listener != null) {
            listener.onRewarded(new RewardItem());
        }
        if (listener != null) {
            listener.onRewardedVideoCompleted();
        }
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
