/*
 * Picks the ad host for a request by the request's class. BannerRequest, which is a native ad,
 * gets NativeAdAdapter, and NativeRequest, which is a banner view, gets BannerAdAdapter. Every
 * RewardRequest shares the one rewarded adapter instance.
 */
package com.app.cache;

import com.admob.adapters.BannerAdAdapter;
import com.admob.adapters.InterstitialAdAdapter;
import com.admob.adapters.NativeAdAdapter;
import com.admob.adapters.RewardedVideoAdAdapter;

import app.core.AdHost;

/**
 * The ad host that loads each kind of request.
 */
public class LoaderFactory {
    public static AdHost create(AdRequest2 request) {
        if (request instanceof BannerRequest) {
            return new NativeAdAdapter((BannerRequest) request);
        }
        if (request instanceof NativeRequest) {
            return new BannerAdAdapter((NativeRequest) request);
        }
        if (request instanceof InterstitialRequest) {
            return new InterstitialAdAdapter((InterstitialRequest) request);
        }
        if (request instanceof RewardRequest) {
            return RewardedVideoAdAdapter.getInstance();
        }
        // A request that matches none of the checks gets null.
        return null;
    }
}
