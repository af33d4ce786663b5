/*
 * Immutable pair of an ad unit id and its requested size, as fetch callbacks receive it in the
 * lists of onAdResponse and onNoFill.
 */
package com.app.cache;

/**
 * One request of a fetch: the ad unit it loads and the size asked for.
 */
public class AdMeta {
    private final String adUnitId;
    private final int size;

    public AdMeta(String adUnitId, int size) {
        this.adUnitId = adUnitId;
        this.size = size;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getSize() {
        return size;
    }
}
