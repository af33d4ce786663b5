/*
 * Abstract base for config requests. It keeps the app key and derives fixed URLs from a base URL,
 * and subclasses report results and submit items.
 */
package com.app.cache;

import java.io.IOException;
import java.util.List;

public abstract class ConfigRequest {
    protected String key;
    protected String baseUrl;

    protected String registerUrl;
    protected String confirmUrl;
    protected String endpointUrl;


    /**
     * Uses the app key given to the constructor as the key for Crypto.encode.
     */
    protected String encode(String result) {
        return Crypto.encode(result, key);
    }

    /**
     * With base B, each URL is B plus a path. registerUrl and confirmUrl use fixed paths, and
     * endpointUrl appends the given endpoint with no separator added.
     */
    public ConfigRequest(String appKey, String url, String endpoint) {
        key = appKey;
        baseUrl = url;
        registerUrl = baseUrl + "/schema/register/schema/ip";
        confirmUrl = baseUrl + "/schema/confired/schema";
        endpointUrl = baseUrl + endpoint;
    }


    public abstract void reportResult(String requestId, String adUnitId, int code, String message);

    public abstract void submitItems(List<ConfigItem> items) throws IOException;

}
