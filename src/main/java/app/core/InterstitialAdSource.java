package app.core;

/**
 * A preloadable ad shown over the app by its ad network.
 */
public interface InterstitialAdSource extends Preloadable {
}
