/*
 * Builds the field map of one tracked event for AdServerClient, which merges these fields into the
 * JSON body it posts.
 */
package com.app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ad event reported to the ad server (show, click), with the request it belongs to.
 */
public class AdEventRequest implements ParamProvider {
    public String appSecret;
    /**
     * Insertion-ordered and protected so that subclasses such as AdLoadRequest append their fields
     * after the common ones; toMap hands out this live map, not a copy.
     */
    protected final Map<String, Object> params = new LinkedHashMap<>();

    public AdEventRequest(String event, String adUnitId, String requestId, String scene, String level, String source,
                          String platform, String unitId) {
        params.put("event", event);
        params.put("ad_unit_id", adUnitId);
        params.put("request_id", requestId);
        params.put("scene", scene);
        params.put("level", level);
        params.put("source", source);
        params.put("platform", platform);
        params.put("unit_id", unitId);
    }

    @Override
    public Map<String, Object> toMap() {
        return params;
    }
}
