/*
 * Adds a load's result, error message and duration after the common event fields, keeping that
 * order in the posted body.
 */
package com.app.cache;

/**
 * A load reported to the ad server: its start, or its result ("1" loaded, "0" failed) with the
 * error and the milliseconds it took.
 */
public class AdLoadRequest extends AdEventRequest {
    public AdLoadRequest(String event, String adUnitId, String requestId, String scene, String level, String source,
                         String platform, String unitId, String result, String message, long duration) {
        super(event, adUnitId, requestId, scene, level, source, platform, unitId);
        params.put("result", result);
        params.put("message", message);
        // Stored as a long, so the posted JSON carries a number and not text.
        params.put("duration", duration);
    }
}
