/*
 * Callbacks the app gets for each full-screen ad, given the ad type and the slot id it was
 * requested for.
 */
package app.config;

/**
 * The app's listener for the full-screen ads it requests.
 */
public interface AdStateListener {
    void onNoFill(String adType, int slotId);

    void onAdClosed(String adType, int slotId);

    void onAdError(String adType, int slotId);

    void onAdReady(String adType, int slotId);
}
