/*
 * Callbacks fall into load events (start, loaded, failed) and show events (prepared, shown,
 * clicked, completed, closed) of one ad.
 */
package app.core;

/**
 * What an ad host reports while it loads and shows an ad.
 */
public interface Listener {
    void onLoadStart(String requestId);

    void onLoaded(Object payload);

    void onLoadFailed(AdLoadError error);

    void onPrepared();

    void onShown();

    void onClicked();

    void onCompleted();

    void onClosed();
}
