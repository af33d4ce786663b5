// Stand-in for the Google Mobile Ads ad service (not the real SDK), used so the library's
// adapters can run here.

package com.google.android.gms.ads;

/**
 * A request for an ad. It carries nothing that this stand-in uses.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * Accepted for the callers' sake; test devices make no difference here.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
