/*
 * Turns each stage of an ad request into one loadAd call on AdSdkConfig with the stored context.
 * Load and result go as AdLoadRequest, and show and click go as AdEventRequest. The first argument
 * names the stage. Only the result stage carries a real result, message and duration; the load
 * stage passes null, null and 0 in their place.
 */
package com.app.cache;

import android.content.Context;

/**
 * Reports each request's load, result, show and click to the ad server.
 */
public class AdTracker {
    private final Context context;

    /**
     * Package-private, so only code in this package creates trackers.
     */
    AdTracker(Context context) {
        this.context = context;
    }

    public void trackLoad(String adUnitId, String requestId, String scene, String level, String source, String platform,
                          String unitId) {
        AdSdkConfig.getInstance().loadAd(context, new AdLoadRequest("load", adUnitId, requestId, scene, level, source,
                platform, unitId, null, null, 0));
    }

    public void trackResult(String adUnitId, String requestId, String scene, String level, String source, String platform,
                            String unitId, String result, String message, long duration) {
        AdSdkConfig.getInstance().loadAd(context, new AdLoadRequest("result", adUnitId, requestId, scene, level, source,
                platform, unitId, result, message, duration));
    }

    public void trackShow(String adUnitId, String requestId, String scene, String level, String source, String platform,
                          String unitId) {
        AdSdkConfig.getInstance().loadAd(context, new AdEventRequest("show", adUnitId, requestId, scene, level, source,
                platform, unitId));
    }

    public void trackClick(String adUnitId, String requestId, String scene, String level, String source, String platform,
                           String unitId) {
        AdSdkConfig.getInstance().loadAd(context, new AdEventRequest("click", adUnitId, requestId, scene, level, source,
                platform, unitId));
    }
}
