/*
 * Runs the ad library end to end inside Robolectric. ExampleApp initialises AdSdkManager when the
 * application starts. run() then registers a launcher GameActivity, saves credentials, applies a
 * five-slot configuration and asks in turn for an interstitial, a rewarded video, a dialog ad, an
 * overlay banner, a splash and the rating screen, printing what each one produced. Between steps,
 * idle() gives background work time to finish and then drains the main looper, because the ad
 * stubs deliver their load results by posting to it. Finally the requests that the local
 * AdServerStandIn recorded are printed, and the server is stopped.
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cache.AdCacheManager;
import com.app.cache.AdLauncher;
import com.app.cache.AdOptions;
import com.app.cache.AdSdkConfig;
import com.app.cache.AdSdkManager;
import com.app.cache.DialogAdController;
import com.app.cache.InterstitialAdController;
import com.app.cache.OverlayAdController;
import com.app.cache.R;
import com.app.cache.RewardAdController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServerStandIn;
import app.config.AdStateListener;
import app.core.lifecycle.ProxyActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * An example host app, run by Robolectric: it starts the library, configures one slot of each
 * kind, asks for each ad once and prints what came back. Run: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleRun.ExampleApp.class)
public class ExampleRun {

    public static class ExampleApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            AdSdkManager.getInstance().init(this, new AdOptions.Builder().build(), null, false);
        }
    }

    /**
     * Serves as the host's main screen: run() registers it as the launcher activity, and the
     * dialog and overlay ads are attached to it.
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("Game screen");
            setContentView(text);
        }
    }

    /**
     * Handed to the interstitial and rewarded requests. It only prints each event with its slot
     * id, so the output shows which callbacks the library fired.
     */
    private static final AdStateListener PRINTER = new AdStateListener() {
        @Override
        public void onNoFill(String adType, int slotId) {
            System.out.println("  app heard: no fill, slot " + slotId);
        }

        @Override
        public void onAdClosed(String adType, int slotId) {
            System.out.println("  app heard: ad closed, slot " + slotId);
        }

        @Override
        public void onAdError(String adType, int slotId) {
            System.out.println("  app heard: ad error, slot " + slotId);
        }

        @Override
        public void onAdReady(String adType, int slotId) {
            System.out.println("  app heard: ad ready, slot " + slotId);
        }
    };

    private static void idle() throws InterruptedException {
        // The sleep gives work on other threads time to post back. Idling the main looper then
        // runs everything posted, including the stub ads' load results.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject slot(int id, int type, String value) throws Exception {
        // Builds one slot entry with rank and weight both fixed at 1. The value goes under the key
        // that run()'s comment describes.
        return new JSONObject().put("id", id).put("type", type).put("rank", 1).put("weight", 1).put("", value);
    }

    /**
     * The views on screen with their texts, one line each.
     */
    private static void printViews(View view, String indent) {
        // Only TextViews show their text, in quotes; other views print just their class name.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        // Recurses into view groups and adds two spaces of indent per level, so the output mirrors
        // the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void printStarted(Application app) {
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // activity start is reported once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("  started: " + (intent == null ? "nothing" : intent.toUri(0)));
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdServerStandIn server = new AdServerStandIn(Uri.parse(app.getString(R.string.ad_server_url)).getPort(),
                app.getPackageName(), AdSdkConfig.getInstance().getAppInfo().getSignature());
        // Registering GameActivity with a MAIN/LAUNCHER filter lets the package manager resolve
        // the app's launch activity, which the splash step opens.
        ComponentName launcher = new ComponentName(app, GameActivity.class);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // setup() takes the activity through create, start and resume and makes it visible, so it
        // has a content view for the dialog and overlay ads.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        System.out.println("== start: credentials, then one slot of each kind");
        AdSdkConfig.getInstance().saveCredentials(app, "example-app", "example-secret");
        // each slot's settings all read the hidden key "": its text is also the slot's ad unit
        AdSdkManager.getInstance().applyConfig(new JSONObject().put("slots", new JSONArray()
                .put(slot(1, 1, "1")).put(slot(2, 2, "01")).put(slot(3, 3, "001"))
                .put(slot(4, 4, "0001")).put(slot(5, 5, "00001"))));
        // Idling here lets the full-screen slots load ahead before anything is requested.
        idle();

        System.out.println("== interstitial (slot 3)");
        // The outcome shows up only as PRINTER's lines once the following idle has run the posted
        // callbacks.
        InterstitialAdController.getInstance().requestAd(PRINTER, 3);
        idle();

        System.out.println("== rewarded video (slot 4)");
        RewardAdController.getInstance().requestAd(PRINTER, 4);
        idle();

        System.out.println("== dialog ad (slot 1)");
        // Dialog and overlay ads are started with the host activity instead of a listener; their
        // result is read from the screen.
        DialogAdController.getInstance().start(1, game);
        idle();
        // getLatestDialog gives null if no dialog was created, hence the null checks that follow.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("  dialog showing: " + (dialog != null && dialog.isShowing()));
        if (dialog != null) {
            printViews(dialog.getWindow().getDecorView().findViewById(android.R.id.content), "    ");
            // Clicking the close view from the dialog's layout shows whether the library dismisses
            // the dialog.
            dialog.findViewById(R.id.ad_close).performClick();
            System.out.println("  after a click on close, showing: " + dialog.isShowing());
        }

        System.out.println("== overlay banner (slot 2): the activity's screen");
        OverlayAdController.getInstance().start(2, game);
        idle();
        printViews(game.findViewById(android.R.id.content), "    ");

        System.out.println("== splash (slot 5): shown, it opens the app");
        // The splash is fetched from AdCacheManager by its unit text "00001", which applyConfig
        // loaded ahead. Showing it starts an activity that printStarted then reports.
        AdLauncher.show(AdCacheManager.getInstance().get("00001"), 0);
        printStarted(app);

        System.out.println("== rating screen");
        // showRating starts an activity instead of drawing on the game screen. Its intent is
        // captured next and built into a ProxyActivity so that the view tree can be printed.
        AdLauncher.showRating("Do you like the game?", "Thank you!", "Rate us in the store", "Sorry to hear",
                "Tell us why", app.getPackageName());
        Intent rating = shadowOf(app).getNextStartedActivity();
        System.out.println("  started: " + rating.getComponent().getClassName());
        printViews(Robolectric.buildActivity(ProxyActivity.class, rating).setup().get().findViewById(android.R.id.content), "    ");

        // A last idle lets reports still in flight reach the server before its record is read.
        idle();
        System.out.println("== what the ad server stand-in recorded");
        // Each record holds the request path and its JSON body. The decoded signed payload is also
        // stored but is not printed here.
        for (JSONObject request : server.getReceived()) {
            JSONObject body = request.getJSONObject("body");
            System.out.println("  " + request.getString("path") + "  event=" + body.optString("event")
                    + " result=" + body.optString("result") + " unit=" + body.optString("ad_unit_id")
                    + " app=" + body.optString("app_id"));
        }
        // Stopping frees the port for later runs in the same JVM.
        server.stop();
    }
}
