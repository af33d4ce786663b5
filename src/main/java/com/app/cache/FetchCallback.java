/*
 * Callback given to an AdFetcher's fetch. RequestFactory calls onNoFill once every request of a
 * fetch has failed.
 */
package com.app.cache;

import java.util.List;

/**
 * The outcome of a fetch: an ad is ready, a request failed, or none could be had.
 */
public interface FetchCallback {
    void onAdResponse(RequestManager manager, List<AdMeta> metas);

    void onRequestFailed(String source, String message, int... codes);

    void onNoFill(List<AdMeta> responses);
}
