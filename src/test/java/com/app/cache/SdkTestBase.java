/*
 * Shared base for the Robolectric tests. Before each test it sets the static instance field of
 * every listed singleton to null, then initialises AdSdkManager on the test application with
 * default options and debug mode on. Subclasses use its helpers to build slot and config JSON, run
 * the main looper, search the captured Android log and record listener callbacks.
 */
package com.app.cache;

import android.app.Application;
import android.os.Looper;

import com.admob.adapters.AdCache;
import com.admob.adapters.LoadTimeStore;
import com.admob.adapters.RewardedVideoAdAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.config.AdStateListener;
import app.core.cache.ObjectRegistry;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test with fresh singletons and an initialised SDK, as the host app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Every class listed here must declare a static field named instance; clearing these drops
     * singleton state between tests. A class without that field makes getDeclaredField throw,
     * which fails every test.
     */
    private static final Class<?>[] SINGLETONS = {AdSdkManager.class, AppEnvironment.class, AdSdkConfig.class,
            SlotRegistry.class, FetcherRegistry.class, TaskQueue.class, AdConfigStore.class, AdCacheManager.class,
            MemoryCache.class, InterstitialAdController.class, RewardAdController.class, DialogAdController.class,
            OverlayAdController.class, ConfigHandler.class, AdServerClient.class, ObjectRegistry.class,
            AdCache.class, LoadTimeStore.class, RewardedVideoAdAdapter.class};

    protected Application app;

    @Before
    public void resetSdk() throws Exception {
        for (Class<?> type : SINGLETONS) {
            clearInstance(type);
        }
        app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(app, new AdOptions.Builder().build(), null, true);
    }

    /**
     * Sets the static field to null; tests also call it to drop an instance and then read values
     * back from storage.
     */
    protected static void clearInstance(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Whether the Android log holds a line that contains the text.
     */
    protected static boolean logged(String text) {
        // Scans every captured log item and matches on a substring, so "release" also matches a
        // line that contains "release1".
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main-looper tasks that are due now, without moving the clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A slot. Every setting of the slot's type is read from the hidden key "", so the slot's
     * name is the text of that one value: "1", "01" and "001" are three enabled slots with three
     * names (sources), and 0 a disabled one.
     */
    protected static JSONObject slot(int id, int type, Object value) throws Exception {
        return new JSONObject().put("id", id).put("type", type).put("rank", 2).put("weight", 3).put("", value);
    }

    /**
     * Puts the slots in an array under the applier's slots key; with no arguments the array is
     * empty.
     */
    protected static JSONObject config(JSONObject... slots) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject slot : slots) {
            array.put(slot);
        }
        return new JSONObject().put(AdConfigApplier.KEY_SLOTS, array);
    }

    /**
     * Records what the app hears, as "event slotId".
     */
    protected static class StateRecorder implements AdStateListener {
        /**
         * Events are kept in arrival order, and the adType argument is not recorded.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onNoFill(String adType, int slotId) {
            events.add("noFill " + slotId);
        }

        @Override
        public void onAdClosed(String adType, int slotId) {
            events.add("closed " + slotId);
        }

        @Override
        public void onAdError(String adType, int slotId) {
            events.add("error " + slotId);
        }

        @Override
        public void onAdReady(String adType, int slotId) {
            events.add("ready " + slotId);
        }
    }
}
