/*
 * Robolectric checks of the two start screens, startactivity and endactivity, which share the view
 * ids used here. A tap on linear_dance_list must open MainVideoFolders, directly when no ad
 * setting is stored. With ad networks chosen in the default preferences, the folders open only
 * after a loading dialog and an interstitial have closed. isInterstitialDue is also called
 * directly, to check how the stored frequency spaces out due interstitials.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer;

import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.nextStartedClass;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.setting;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void tapOpensTheVideoFoldersWithNoAd() {
        startactivity activity = Robolectric.buildActivity(startactivity.class).setup().get();
        activity.findViewById(R.id.linear_dance_list).performClick();

        assertEquals(MainVideoFolders.class.getName(), nextStartedClass());
        // With no banner setting the container gets no ad view.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_container_start)).getChildCount());
    }

    @Test
    public void withAdsATapWaitsShowsTheInterstitialAndOpensTheFoldersWhenItCloses() {
        // A frequency of 1 makes every check due, so each tap below shows an interstitial.
        setting("ADMOB_INTERSTITIAL_FREQUENCY", "1");
        for (String network : new String[]{"admob", "fb"}) {
            setting("banner", network);
            setting("interstitial", network);
            for (Class<? extends Activity> screen : List.of(startactivity.class, endactivity.class)) {
                Activity activity = Robolectric.buildActivity(screen).setup().get();
                LinearLayout banner = activity.findViewById(R.id.banner_container_start);
                // Each network setting puts its own library's AdView class first in the banner
                // container.
                assertEquals(network.equals("fb") ? com.facebook.ads.AdView.class : com.google.android.gms.ads.AdView.class,
                        banner.getChildAt(0).getClass());
                // Idling the main looper lets posted ad work run before the tap.
                shadowOf(activity.getMainLooper()).idle();

                activity.findViewById(R.id.linear_dance_list).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals("Loading...", shadowOf(dialog).getTitle());
                // Nothing is started while the dialog shows; the next screen waits for the ad to
                // close.
                assertNull(nextStartedClass());

                waitUntil(() -> !dialog.isShowing());
                assertEquals(network + " " + screen.getSimpleName(), MainVideoFolders.class.getName(), nextStartedClass());
            }
        }
    }

    @Test
    public void anEndScreenGoesOnAfterALaterOneHasClosed() {
        setting("interstitial", "fb");
        ActivityController<endactivity> first = Robolectric.buildActivity(endactivity.class).setup();
        // A second endactivity is built and fully torn down before the first one is tapped, so its
        // teardown must not stop the first from going on.
        Robolectric.buildActivity(endactivity.class).setup().pause().stop().destroy();

        first.get().findViewById(R.id.linear_dance_list).performClick();
        assertEquals(MainVideoFolders.class.getName(), nextStartedClass());
    }

    @Test
    public void anInterstitialIsDueOnEveryNthCheck() {
        // startactivity.prf is given a PrefManager before any check; with no frequency stored,
        // every third check must be due.
        startactivity.prf = new PrefManager(RuntimeEnvironment.getApplication());
        assertEveryNth(3, checks(7));

        setting("ADMOB_INTERSTITIAL_FREQUENCY", "2");
        assertEveryNth(2, checks(5));

        setting("ADMOB_INTERSTITIAL_FREQUENCY", "0");
        // A frequency of 0 makes no check due, and a value that is not a whole number makes the
        // check throw NumberFormatException.
        assertEquals(List.of(false, false, false), checks(3));

        setting("ADMOB_INTERSTITIAL_FREQUENCY", "often");
        assertThrows(NumberFormatException.class, startactivity::isInterstitialDue);
    }

    private static List<Boolean> checks(int count) {
        List<Boolean> results = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            results.add(startactivity.isInterstitialDue());
        }
        return results;
    }

    private static void assertEveryNth(int n, List<Boolean> results) {
        // The first due check may fall anywhere in the first n, and every result must then match
        // (i - first) % n == 0. For n = 3 and first = 1, checks 1 and 4 are due, while check 0
        // gives (0 - 1) % 3 = -1, so it must be false.
        int first = results.indexOf(true);
        assertTrue(results.toString(), first >= 0 && first < n);
        for (int i = 0; i < results.size(); i++) {
            assertEquals(results.toString(), (i - first) % n == 0, results.get(i));
        }
    }
}
