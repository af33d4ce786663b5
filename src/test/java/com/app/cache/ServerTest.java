/*
 * Tests the traffic from the SDK to its ad server, using an AdServerStandIn on the port from the
 * ad_server_url resource, given the app's package name and signature. Each test sets or saves an
 * app id, triggers reports or request events, and then polls the server's received list for
 * requests whose body carries that app id. Events are compared as sets of path, event and result
 * strings, so their order does not matter.
 */
package com.app.cache;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import adserver.AdServerStandIn;
import app.core.AdLoadError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ServerTest extends SdkTestBase {
    private AdServerStandIn server;

    @Before
    public void startServer() throws Exception {
        // The port comes from the configured server URL, so the SDK's requests reach this server.
        server = new AdServerStandIn(Uri.parse(app.getString(R.string.ad_server_url)).getPort(), app.getPackageName(),
                AdSdkConfig.getInstance().getAppInfo().getSignature());
    }

    @After
    public void stopServer() {
        // The server is null when a test has already stopped it.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * What the server has received for the app, after waiting for the expected count.
     */
    private List<JSONObject> received(String appId, int count) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
        // callbacks run. It rebuilds the list each round so no request is counted twice, and
        // returns what it has even if fewer than count arrived.
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(50);
            idle();
            found.clear();
            for (JSONObject request : server.getReceived()) {
                if (appId.equals(request.getJSONObject("body").optString(PrefKeys.APP_ID))) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private static HashSet<String> events(List<JSONObject> requests) {
        HashSet<String> events = new HashSet<>();
        for (JSONObject request : requests) {
            JSONObject body = request.optJSONObject("body");
            // Joins path, event and result with spaces; a missing field reads as empty, which is
            // why the report appears as "/ad/report  " with two trailing spaces.
            events.add(request.optString("path") + " " + body.optString("event") + " " + body.optString("result"));
        }
        return events;
    }

    @Test
    public void savedCredentialsReportTheAppAndTheAnswerConfiguresIt() throws Exception {
        // The channel set here later appears in the report's signed payload.
        AdSdkManager.getInstance().setChannel("store");
        server.setConfig(config(slot(801, RequestFactory.TYPE_INTERSTITIAL, 1)));

        // Saving the credentials starts a report; the server's answer carries slot 801, which then
        // gets registered, and a load and a successful result are tracked, three requests in all.
        AdSdkConfig.getInstance().saveCredentials(app, "app-1", "secret-1");
        List<JSONObject> requests = received("app-1", 3);

        JSONObject report = requests.get(0);
        assertEquals(AdServerClient.PATH_REPORT, report.getString("path"));
        assertEquals("secret-1", report.getJSONObject("body").getString(PrefKeys.APP_SECRET));
        // the signed payload's keys are hidden (""): the last value put, the channel, stays
        assertEquals("store", report.getJSONObject("payload").getString(""));
        assertNotNull(SlotRegistry.getInstance().getSlot(801));
        assertEquals(new HashSet<>(Arrays.asList("/ad/report  ", "/ad/track load ", "/ad/track result 1")), events(requests));

        // Clearing the config singleton and reading again shows that the app id was saved to
        // storage, not only held in memory.
        clearInstance(AdSdkConfig.class);
        assertEquals("app-1", AdSdkConfig.getInstance().getAppId(app));
    }

    @Test
    public void savingOnlyTheAppIdKeepsTheStoredSecret() throws Exception {
        AdSdkConfig.getInstance().saveCredentials(app, "app-6", "secret-6");
        // saveAppId on its own sends a request for the new id, and that request still carries the
        // secret saved before.
        AdSdkConfig.getInstance().saveAppId(app, "app-7");

        assertEquals("secret-6", received("app-7", 1).get(0).getJSONObject("body").getString(PrefKeys.APP_SECRET));
    }

    @Test
    public void aRequestsLifecycleReachesTheServer() throws Exception {
        // The app id is set on the field directly, without saving it.
        AdSdkConfig.getInstance().appId = "app-2";
        InterstitialRequest request = new InterstitialRequest();
        request.setSettings(new AdInfo());
        request.setAdUnitId("unit");

        // Four lifecycle calls give four tracked events; the failure is tracked as result 0, and
        // every request carries the ad unit id.
        request.onLoadStart("unit");
        request.onLoadFailed(new AdLoadError("2001", "down"));
        request.onShown();
        request.onClicked();

        List<JSONObject> requests = received("app-2", 4);
        assertEquals(new HashSet<>(Arrays.asList("/ad/track load ", "/ad/track result 0", "/ad/track show ",
                "/ad/track click ")), events(requests));
        for (JSONObject sent : requests) {
            assertEquals("unit", sent.getJSONObject("body").getString("ad_unit_id"));
        }
    }

    @Test
    public void aDialogAdIsReportedUnderItsSlot() throws Exception {
        AdSdkConfig.getInstance().appId = "app-5";
        AdSdkManager.getInstance().applyConfig(config(slot(21, RequestFactory.TYPE_BANNER, 1)));

        // The dialog controller tracks load, result and show, and each request's level field holds
        // the slot id as text.
        DialogAdController.getInstance().start(21, Robolectric.buildActivity(Activity.class).setup().get());

        List<JSONObject> requests = received("app-5", 3);
        assertEquals(new HashSet<>(Arrays.asList("/ad/track load ", "/ad/track result 1", "/ad/track show ")), events(requests));
        for (JSONObject sent : requests) {
            assertEquals("21", sent.getJSONObject("body").getString("level"));
        }
    }

    @Test
    public void statusZeroSendsNothing() throws Exception {
        AdSdkConfig.getInstance().appId = "app-3";
        // Status 0 is stored, then the singleton is cleared and the app id set again, so the
        // status must be read back from storage.
        AdSdkConfig.getInstance().setStatus(app, 0);
        clearInstance(AdSdkConfig.class);
        AdSdkConfig.getInstance().appId = "app-3";

        // With status 0 neither the report nor the loadAd event is sent; after status 1 the report
        // is sent.
        AdSdkConfig.getInstance().reportEvent(app, false);
        AdSdkConfig.getInstance().loadAd(app, new AdEventRequest("show", "unit", "", "", "", "", "", ""));
        AdSdkConfig.getInstance().setStatus(app, 1);
        AdSdkConfig.getInstance().reportEvent(app, false);
        // The first wait lets the permitted report arrive, and the extra 300 ms give any blocked
        // request time to show up before the count.
        received("app-3", 1);
        Thread.sleep(300);

        assertEquals(new HashSet<>(Arrays.asList("/ad/report  ")), events(received("app-3", 1)));
        assertEquals(1, received("app-3", 1).size());
    }

    @Test
    public void aServerThatIsDownReachesOnError() throws Exception {
        // Nulling the server keeps stopServer from stopping it a second time.
        server.stop();
        server = null;

        AdSdkConfig.getInstance().saveCredentials(app, "app-4", "");
        // Polls the log for up to about five seconds until the failed report's error appears.
        for (int i = 0; i < 100 && !logged("ad server error"); i++) {
            Thread.sleep(50);
            idle();
        }

        // The logged error line ends with the network error's code.
        assertTrue(logged("ad server error  " + ErrorCode.ERR_NETWORK.getCode()));
    }
}
