/*
 * Lifecycle events of one loaded request, from preparation through show, click, completion or
 * skip, to close; RequestFactory receives them for every request it starts.
 */
package com.app.cache;

/**
 * What a request reports once its ad is loaded.
 */
public interface RequestListener {
    void onPrepared(AdRequest2 request);

    void onShown(AdRequest2 request);

    void onClicked(AdRequest2 request);

    void onCompleted(AdRequest2 request);

    void onSkipped(AdRequest2 request);

    void onClosed(AdRequest2 request);
}
