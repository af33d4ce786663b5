/*
 * Robolectric tests that run the ad pipeline from start to finish on top of SdkTestBase's helpers.
 * Most tests apply a configuration with one slot, let the main looper run with idle, and then
 * check what the app's recorder heard, what AdCacheManager holds under "1", what was logged, or
 * which activity was started. Other tests drive single requests directly to check the adapters'
 * callbacks, reset, the timeout and the full-screen cover.
 */
package com.app.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AdLoadError;
import app.core.lifecycle.ProxyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PipelineTest extends SdkTestBase {

    /**
     * Records what a request's callback hears.
     */
    private static class CallbackRecorder implements AdRequest2.Callback {
        /**
         * Each callback appends one line, so a test compares the whole ordered list: ready with
         * the payload's simple class name, error with the error's message, or finish.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onReady(AdRequest2 request) {
            events.add("ready " + request.getPayload().getClass().getSimpleName());
        }

        @Override
        public void onError(AdRequest2 request, AdLoadError error) {
            events.add("error " + error.getMessage());
        }

        @Override
        public void onFinish(AdRequest2 request) {
            events.add("finish");
        }
    }

    @Test
    public void preloadedInterstitialIsShownAndClosed() throws Exception {
        // Applying the configuration starts the interstitial preload, and idle lets it load before
        // the app asks.
        AdSdkManager.getInstance().applyConfig(config(slot(201, RequestFactory.TYPE_INTERSTITIAL, 1)));
        idle();
        StateRecorder app = new StateRecorder();

        InterstitialAdController.getInstance().requestAd(app, 201);
        idle();

        // The app hears only the close. Afterwards nothing is cached under "1", and the Reporter
        // no longer marks a full-screen ad as active.
        assertEquals(Arrays.asList("closed 201"), app.events);
        assertNull(AdCacheManager.getInstance().get("1"));
        assertFalse(AppEnvironment.getInstance().getListener().isActive());
    }

    @Test
    public void aSourceMovedToAnotherSlotLoadsAndShowsThere() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(63, RequestFactory.TYPE_INTERSTITIAL, 1)));
        idle();
        StateRecorder app = new StateRecorder();
        InterstitialAdController.getInstance().requestAd(app, 63);
        idle();

        // The same source now sits in slot 64. Its fetcher is pointed at the new slot, so after
        // the close of 63 the app hears ready and close for 64.
        AdSdkManager.getInstance().applyConfig(config(slot(64, RequestFactory.TYPE_INTERSTITIAL, 1)));
        idle();
        InterstitialAdController.getInstance().requestAd(app, 64);
        idle();

        assertEquals(Arrays.asList("closed 63", "ready 64", "closed 64"), app.events);
    }

    /**
     * The adapters hold a loaded ad ready for one hour; they read the clock that the test moves.
     */
    @Test
    @Config(instrumentedPackages = "com.admob.adapters")
    public void anAdKeptPastAnHourIsLoadedAgain() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(201, RequestFactory.TYPE_INTERSTITIAL, 1)));
        idle();
        // After 59 minutes the ad is still cached; two more minutes pass the hour and the ad is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertNotNull(AdCacheManager.getInstance().get("1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNull(AdCacheManager.getInstance().get("1"));

        // Applying the configuration again preloads anew and refills the cache.
        AdSdkManager.getInstance().applyConfig(config(slot(201, RequestFactory.TYPE_INTERSTITIAL, 1)));
        idle();

        assertNotNull(AdCacheManager.getInstance().get("1"));
    }

    /**
     * A refusal is reported only when its message is not empty, and every message is a hidden
     * text (""): nothing is shown and nothing reported, but the request is counted.
     */
    @Test
    public void interstitialWithNothingCachedOrNoSlotShowsNothing() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(201, RequestFactory.TYPE_INTERSTITIAL, 1)));
        StateRecorder app = new StateRecorder();

        // the preload has not answered yet
        InterstitialAdController.getInstance().requestAd(app, 201);
        InterstitialAdController.getInstance().requestAd(app, 999);
        idle();

        assertTrue(app.events.isEmpty());
        assertFalse(logged(StatusLogger.SHOWN));
        // Both requests are still counted under their slot ids in Prefs, and each reads back as 1
        // with an Integer default.
        assertEquals(1, Prefs.get(this.app, "201", 0));
        assertEquals(1, Prefs.get(this.app, "999", 0));
    }

    @Test
    public void rewardedLoadsWhenNothingIsCachedThenRefusesUntilLater() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(401, RequestFactory.TYPE_REWARD, 1)));
        StateRecorder app = new StateRecorder();

        RewardAdController.getInstance().requestAd(app, 401);
        idle();
        // With nothing cached, the controller loads first, so the app hears ready before close.
        assertEquals(Arrays.asList("ready 401", "closed 401"), app.events);

        // the close was recorded: the same slot is refused (with the hidden keys the close time
        // shares its stored value with the show count, so the refusal reads as a count rule, and
        // its hidden message is not reported)
        RewardAdController.getInstance().requestAd(app, 401);
        idle();
        assertEquals(Arrays.asList("ready 401", "closed 401"), app.events);
        assertFalse(RewardAdController.getInstance().checkAdPermission(RewardAdController.getInstance().getAdConfig(), 401).isPassed());
    }

    @Test
    public void rewardedAdapterAnswersEveryListenerOfOneLoad() {
        CallbackRecorder first = new CallbackRecorder();
        CallbackRecorder second = new CallbackRecorder();
        // Two requests load the shared rewarded adapter before the looper runs, and both hear
        // ready from that one load.
        for (CallbackRecorder callback : Arrays.asList(first, second)) {
            RewardRequest request = new RewardRequest();
            request.setSettings(new AdInfo());
            request.setCallback(callback);
            request.load(app, "unit");
        }
        idle();

        assertEquals(Arrays.asList("ready RewardedVideoAd"), first.events);
        assertEquals(Arrays.asList("ready RewardedVideoAd"), second.events);
    }

    /**
     * Each load of the shared rewarded adapter starts afresh: the load after a failed one is
     * reported from the network, and a request reset after its load loads and shows again.
     */
    @Test
    public void rewardedAdapterStartsEachLoadAfresh() {
        CallbackRecorder callback = new CallbackRecorder();
        RewardRequest request = new RewardRequest();
        // The empty unit fails first, giving error 1; the real unit then loads from the network,
        // as the logged line shows.
        for (String unit : Arrays.asList("", "unit")) {
            request.setSettings(new AdInfo());
            request.setCallback(callback);
            request.load(app, unit);
            idle();
        }
        assertTrue(logged(StatusLogger.LOADED + "  unit    network"));

        // After reset, the same request loads again, hears ready, and its show ends with finish.
        request.reset();
        request.setSettings(new AdInfo());
        request.setCallback(callback);
        request.load(app, "unit");
        idle();
        request.show();
        idle();

        assertEquals(Arrays.asList("error 1", "ready RewardedVideoAd", "ready RewardedVideoAd", "finish"), callback.events);
    }

    /**
     * A request reset after its show gets a fresh adapter when it loads again.
     */
    @Test
    public void aRequestResetAfterItsShowIsReadyAgain() {
        InterstitialRequest request = new InterstitialRequest();
        // Both rounds must report ready; the second relies on the first show having left the
        // request able to load again.
        for (int show = 0; show < 2; show++) {
            request.setSettings(new AdInfo());
            request.load(app, "unit");
            idle();
            assertTrue(request.isReady());
            request.show();
            idle();
        }
    }

    @Test
    public void delayedInterstitialShowsTheCoverFirst() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(201, RequestFactory.TYPE_INTERSTITIAL, 1)));
        idle();
        AdRequest2 request = AdCacheManager.getInstance().get("1");

        // With rate 1 the ad is not shown at once; a ProxyActivity cover is started instead.
        AdLauncher.show(request, 1f);
        idle();
        assertFalse(logged(StatusLogger.SHOWN));
        Intent cover = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), cover.getComponent().getClassName());
        ActivityController<ProxyActivity> screen = Robolectric.buildActivity(ProxyActivity.class, cover).setup();
        assertFalse(screen.get().isFinishing());

        // After one second the cover finishes. The show is then awaited by polling up to 100 times
        // with 50 ms sleeps, about five seconds, idling the looper each time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.get().isFinishing());
        for (int i = 0; i < 100 && !logged(StatusLogger.SHOWN); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(logged(StatusLogger.SHOWN));
    }

    @Test
    public void splashLoadsOnlyWhenConnectedAndOpensTheApp() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the splash preload makes no load, so nothing is cached.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdSdkManager.getInstance().applyConfig(config(slot(501, RequestFactory.TYPE_SPLASH, 1)));
        assertNull(AdCacheManager.getInstance().get("1"));

        // With the network back and a launcher activity registered in the shadow package manager,
        // applying the configuration caches a splash ad.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ComponentName launcher = new ComponentName(app, "com.app.cache.LaunchActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        AdSdkManager.getInstance().applyConfig(config(slot(501, RequestFactory.TYPE_SPLASH, 1)));
        idle();
        AdRequest2 splash = AdCacheManager.getInstance().get("1");
        assertNotNull(splash);

        // Showing the splash with rate 0 starts the registered launcher activity.
        AdLauncher.show(splash, 0);
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void anEmptyUnitIdFailsIntoTheErrorPaths() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(201, RequestFactory.TYPE_INTERSTITIAL, 1)));
        StateRecorder app = new StateRecorder();
        // gives the controller the app's listener
        InterstitialAdController.getInstance().requestAd(app, 999);
        final List<String> fetched = new ArrayList<>();
        // The empty source gets a fetcher for slot 201, and its empty unit id makes the single
        // load fail.
        AdFetcher fetcher = FetcherRegistry.getInstance().get("", 201);
        fetcher.addListener(InterstitialAdController.getInstance());
        fetcher.setCallback(new FetchCallback() {
            @Override
            public void onAdResponse(RequestManager manager, List<AdMeta> metas) {
                fetched.add("response");
            }

            @Override
            public void onRequestFailed(String source, String message, int... codes) {
                fetched.add("failed " + message + " " + codes[0]);
            }

            @Override
            public void onNoFill(List<AdMeta> responses) {
                fetched.add("noFill " + responses.size());
            }
        });

        fetcher.fetch();
        idle();

        // The failure is passed on as code, slash and message, with the type code as the first
        // code. onNoFill follows with one meta, since the only request failed, and the controller
        // reports an error for slot 201 to the app.
        assertEquals(Arrays.asList("failed " + ErrorCode.ERR_LOAD_FAILED.getCode() + "/1 " + RequestFactory.TYPE_INTERSTITIAL, "noFill 1"), fetched);
        assertEquals(Arrays.asList("error 201"), app.events);
    }

    @Test
    public void aTimeoutFailsTheRequest() {
        CallbackRecorder callback = new CallbackRecorder();
        InterstitialRequest request = new InterstitialRequest();
        request.setSettings(new AdInfo());
        request.setCallback(callback);
        // With a timeout of 2, the first second passes silently and the second brings exactly one
        // error.
        request.setTimeout(2);

        request.onLoadStart("unit");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(callback.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("error -0001"), callback.events);
    }
}
