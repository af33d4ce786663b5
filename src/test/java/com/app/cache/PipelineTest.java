package com.app.cache;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class PipelineTest extends SdkTestBase {

    @Test
    public void preloadedInterstitialIsShownAndClosed() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(201, RequestFactory.TYPE_INTERSTITIAL, 1)));
        idle();
        assertNotNull(AdCacheManager.getInstance().get("1"));

        StateRecorder app = new StateRecorder();
        InterstitialAdController.getInstance().requestAd(app, 201);
        idle();

        assertEquals(Arrays.asList("closed 201"), app.events);
        assertNull(AdCacheManager.getInstance().get("1"));
    }
}
