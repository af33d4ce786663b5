/*
 * Checks how AdSdkManager takes in a configuration. applyConfig registers one AdSlot per slot
 * entry in SlotRegistry and loads enabled interstitial slots into AdCacheManager ahead of any
 * request. A second applyConfig replaces the slots. handleConfig stores a refresh interval in
 * CacheConfig before applying the slots. onPause and onResume switch AppEnvironment's suspended
 * flag. The first test idles after applyConfig and only then reads the cache, so the preloaded ad
 * is checked once the load work has run.
 */
package com.app.cache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StartTest extends SdkTestBase {

    @Test
    public void applyConfigRegistersEachSlotAndPreloadsFullScreenOnes() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(101, RequestFactory.TYPE_BANNER, 1),
                slot(102, RequestFactory.TYPE_INTERSTITIAL, "01"), slot(103, RequestFactory.TYPE_INTERSTITIAL, 0)));
        idle();

        AdSlot slot = SlotRegistry.getInstance().getSlot(101);
        assertEquals(2, slot.getRank());
        assertEquals(3, slot.getWeight());
        assertEquals(RequestFactory.TYPE_BANNER, slot.getSlotType().getCode());
        // The third slot argument, given here as the number 1, comes back as the text "1" from the
        // slot type's getName, so the value is always read as a string.
        assertEquals("1", ((AdConfigParser.ConfigData) slot.getSlotType()).getName());
        // The banner gets no fetcher under its name, so banners are not loaded ahead like
        // interstitials.
        assertNull(FetcherRegistry.getInstance().get("1"));
        // the enabled interstitial is loaded ahead, the disabled one is not
        assertNotNull(AdCacheManager.getInstance().get("01"));
        assertNull(FetcherRegistry.getInstance().get("0"));
    }

    @Test
    public void aSecondConfigReplacesTheSlots() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(101, RequestFactory.TYPE_BANNER, 1)));
        AdSdkManager.getInstance().applyConfig(config(slot(102, RequestFactory.TYPE_BANNER, 1)));

        // Slot 101 is gone after the second call, so applyConfig clears the registry instead of
        // merging into it.
        assertNull(SlotRegistry.getInstance().getSlot(101));
        assertNotNull(SlotRegistry.getInstance().getSlot(102));
    }

    @Test
    public void theManagerRefusesUseBeforeInit() throws Exception {
        // With the singleton dropped, getInstance gives a manager whose init never ran, and its
        // getters throw NullPointerException instead of returning a default.
        clearInstance(AdSdkManager.class);
        try {
            AdSdkManager.getInstance().getContext();
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            AdSdkManager.getInstance().isDebugMode();
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void pauseAndResumeSetTheSuspendedFlag() {
        AdSdkManager.getInstance().onPause();
        assertTrue(AppEnvironment.getInstance().isSuspended());
        AdSdkManager.getInstance().onResume();
        assertFalse(AppEnvironment.getInstance().isSuspended());
    }

    @Test
    public void handleConfigStoresTheRefreshIntervalThenAppliesTheSlots() throws Exception {
        // Before any server answer the interval is 8 hours: 8 × 60 × 60 × 1000 = 28,800,000 ms.
        assertEquals(8L * 60 * 60 * 1000, CacheConfig.getRefreshInterval(app));
        // The extra array carries the number 30, and the interval check below shows it stored in
        // minutes: 30 × 60 × 1000 = 1,800,000 ms.
        JSONObject server = config(slot(101, RequestFactory.TYPE_BANNER, 1))
                .put("", new JSONArray().put(new JSONObject().put("", 30)));

        AdSdkManager.getInstance().handleConfig(server);

        assertEquals(30L * 60 * 1000, CacheConfig.getRefreshInterval(app));
        assertNotNull(SlotRegistry.getInstance().getSlot(101));
    }

    @Test
    public void handleConfigKeepsTheSlotsWhenTheAnswerHasNone() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(101, RequestFactory.TYPE_BANNER, 1)));

        // Neither a null answer nor one whose array is empty changes anything: the slot from
        // applyConfig stays and the interval keeps its 8-hour default.
        AdSdkManager.getInstance().handleConfig(null);
        AdSdkManager.getInstance().handleConfig(new JSONObject().put("", new JSONArray()));

        assertNotNull(SlotRegistry.getInstance().getSlot(101));
        assertEquals(8L * 60 * 60 * 1000, CacheConfig.getRefreshInterval(app));
    }
}
