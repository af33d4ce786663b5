/*
 * Tests the ad surfaces that appear on screen under Robolectric: the dialog ad, the banner overlay
 * added to an activity's content view, and the rating screen hosted by ProxyActivity. Each ad test
 * applies a one-slot config, starts a controller on a new activity, and idles the main looper so
 * the queued load and view work finish before the assertions. The rating tests launch the screen
 * through AdLauncher and take the started intent from the application's shadow to build
 * ProxyActivity. They then set the RatingBar and check the title, the hint, the next started
 * intent and whether the screen finishes.
 */
package com.app.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.core.lifecycle.ProxyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends SdkTestBase {

    /**
     * A fully set-up plain Activity for the controllers to attach their views to.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void dialogAdShowsTheNativeAdAndItsCloseViewDismissesIt() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(601, RequestFactory.TYPE_BANNER, 1)));

        // Idling after start runs the posted load and show; without it the dialog would not exist
        // when the assertions run.
        DialogAdController.getInstance().start(601, activity());
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog fills its title, message and button from the loaded native ad, and the status
        // logger records the show.
        assertEquals("Headline 1", ((TextView) dialog.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Body 1", ((TextView) dialog.findViewById(R.id.ad_message)).getText().toString());
        assertEquals("Open 1", ((TextView) dialog.findViewById(R.id.ad_button)).getText().toString());
        assertTrue(logged(StatusLogger.SHOWN));

        // Clicking the close view dismisses the dialog.
        dialog.findViewById(R.id.ad_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogAdIsShownOncePerCountedShow() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(601, RequestFactory.TYPE_BANNER, 1)));
        DialogAdController.getInstance().start(601, activity());
        idle();
        ShadowDialog.getLatestDialog().dismiss();

        // the first start was counted, so the second is past the limit
        DialogAdController.getInstance().start(601, activity());
        idle();
        // The first start counted as a show, so the latest dialog is not showing after the second
        // start.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Treats the last child of the content view as the overlay, which assumes the controller
     * appends its FrameLayout after the activity's own views.
     */
    private static FrameLayout overlayOf(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void overlayAddsTheBannerAtTheBottomOrTop() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(701, RequestFactory.TYPE_NATIVE, 1)));
        Activity activity = activity();

        OverlayAdController.getInstance().start(701, activity);
        idle();

        // The overlay's first child is a wrapper whose first child is the AdView, placed at bottom
        // centre by default.
        View wrapper = overlayOf(activity).getChildAt(0);
        assertTrue(((ViewGroup) wrapper).getChildAt(0) instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);

        // setGravity(0) selects the top; the second start is read back through the last content
        // child, so the new wrapper is the one checked.
        OverlayAdController.getInstance().setGravity(0);
        OverlayAdController.getInstance().start(701, activity);
        idle();
        wrapper = overlayOf(activity).getChildAt(0);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);
    }

    @Test
    public void overlayReloadsAfterTheRefreshIntervalWhileSuspended() throws Exception {
        // Uses handleConfig with one extra array entry, unlike applyConfig elsewhere; the test
        // then expects a reload after the refresh time.
        AdSdkManager.getInstance().handleConfig(config(slot(701, RequestFactory.TYPE_NATIVE, 1))
                .put("", new JSONArray().put(new JSONObject().put("", 1))));
        Activity activity = activity();
        OverlayAdController.getInstance().start(701, activity);
        idle();
        View first = overlayOf(activity).getChildAt(0);

        // Sixty seconds of main-looper time while the app is active leave the same wrapper in
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(first, overlayOf(activity).getChildAt(0));

        // After onPause, another sixty seconds replace the wrapper with a new one holding an
        // AdView, so the reload happens while paused but not while active.
        AdSdkManager.getInstance().onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idle();
        assertNotSame(first, overlayOf(activity).getChildAt(0));
        assertTrue(((ViewGroup) overlayOf(activity).getChildAt(0)).getChildAt(0) instanceof AdView);
    }

    /**
     * The arguments are, in order, the first title, the title and hint for high ratings, the title
     * and hint for low ratings, and the mail subject; showRating starts ProxyActivity through the
     * application, so the intent is taken from the application's shadow.
     */
    private ProxyActivity ratingScreen() {
        AdLauncher.showRating("Rate us", "Thanks", "Rate on the store", "Sorry", "Tell us why", "com.example.game");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void fiveStarsAndSubmitOpenTheStore() {
        ProxyActivity screen = ratingScreen();
        assertEquals("Rate us", text(screen, R.id.rating_title));
        // Before any rating is set the hint is invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rating_hint).getVisibility());

        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(5);
        // Five stars switch the screen to the thank-you title and the store hint.
        assertEquals("Thanks", text(screen, R.id.rating_title));
        assertEquals("Rate on the store", text(screen, R.id.rating_hint));
        screen.findViewById(R.id.rating_hint).performClick();

        // The store intent is started on the application and names this app's package, not the
        // package passed to showRating; the screen then finishes.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fewerStarsAndSubmitSendFeedback() {
        ProxyActivity screen = ratingScreen();

        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(3);
        // Three stars give the low-rating title and hint.
        assertEquals("Sorry", text(screen, R.id.rating_title));
        assertEquals("Tell us why", text(screen, R.id.rating_hint));
        screen.findViewById(R.id.rating_hint).performClick();

        // The mail intent is started from the screen itself, so it is read from the activity's
        // shadow; its subject is the package passed to showRating.
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("com.example.game", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeFinishesAndNoStarsRestoreTheTitle() {
        ProxyActivity screen = ratingScreen();
        RatingBar bar = screen.findViewById(R.id.rating_bar);
        // Going to 2 stars and back to 0 restores the first title and hides the hint again.
        bar.setRating(2);
        bar.setRating(0);
        assertEquals("Rate us", text(screen, R.id.rating_title));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rating_hint).getVisibility());

        // The icon acts as the close button: the screen finishes and no activity is started.
        screen.findViewById(R.id.rating_icon).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theProxyFinishesWithoutADelegate() {
        // A key with no matching delegate makes ProxyActivity finish during setup.
        Intent intent = new Intent(app, ProxyActivity.class).putExtra(ProxyActivity.EXTRA_KEY, "unknown");
        assertTrue(Robolectric.buildActivity(ProxyActivity.class, intent).setup().get().isFinishing());
    }
}
