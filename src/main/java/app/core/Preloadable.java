/*
 * AdConfigApplier queues a fetch for every enabled slot whose request object is Preloadable.
 */
package app.core;

/**
 * A full-screen ad that is loaded ahead and shown later.
 */
public interface Preloadable {
    void show();
}
