/*
 * Robolectric checks of the online video list in MainActivity and of its About us page, run
 * against the host's servers, which are started before each test. openVideoList waits until the
 * RecyclerView has an adapter, and scrollToEnd jumps to the last row and idles the main looper so
 * the list's end-of-scroll handling runs. The tests cover paging, native ad rows, failed requests,
 * answers that arrive after the screen is gone, and the About us details.
 * Constant.SAVE_ADS_NATIVE_ON_OFF is a static field, so tearDown puts it back to "false" for the
 * tests that follow in the same process.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video;

import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.nextStartedClass;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.startHost;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.waitUntil;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.withServersUnreachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.ActivityVideoDetails;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.MainActivity;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {

    @Before
    public void setUp() {
        startHost();
    }

    @After
    public void tearDown() {
        Constant.SAVE_ADS_NATIVE_ON_OFF = "false";
    }

    private static RecyclerView openVideoList(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_video);
        // Only the adapter's presence is awaited; after a failed request the adapter is there with
        // no rows.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    @Test
    public void pagesThroughTheCatalogueAndOpensAVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openVideoList(activity);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("1.5K views", ((TextView) list.getChildAt(1).findViewById(R.id.text_view)).getText().toString());
        assertEquals("2.3M views", ((TextView) list.getChildAt(2).findViewById(R.id.text_view)).getText().toString());

        scrollToEnd(list);
        // Right after the scroll an eleventh row of view type 1 is added. The next page's ten
        // videos then give 20 rows, and a third page of five gives 25.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(10));
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        assertNull(ShadowToast.getTextOfLatestToast());
        scrollToEnd(list);
        // With all 25 videos loaded, a further scroll to the end shows the no_more_video toast,
        // where the earlier pages showed none.
        assertEquals(activity.getString(R.string.no_more_video), ShadowToast.getTextOfLatestToast());

        list.scrollToPosition(0);
        shadowOf(activity.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        assertEquals(ActivityVideoDetails.class.getName(), nextStartedClass());
        // Tapping the first row opens the details screen and leaves its id, 1, in
        // Constant.LATEST_IDD.
        assertEquals("1", Constant.LATEST_IDD);
    }

    @Test
    public void withNativeAdsOnEveryThirdRowIsAnAd() {
        Constant.SAVE_ADS_NATIVE_ON_OFF = "true";
        // With native ads on and SAVE_NATIVE_CLICK_OTHER at 3, every row whose index leaves
        // remainder 2 when divided by 3 is an ad of type 2. Ten videos take 14 rows, with ads at
        // 2, 5, 8 and 11; after the second page, twenty videos take 29 rows, with nine ads at 2
        // through 26.
        Constant.SAVE_NATIVE_CLICK_OTHER = "3";
        RecyclerView list = openVideoList(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEveryThirdRowIsAnAd(list, 14);

        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() > 15);
        assertEveryThirdRowIsAnAd(list, 29);
    }

    @Test
    public void withNativeAdsAndNoAnswerTheListStaysEmpty() throws Exception {
        Constant.SAVE_ADS_NATIVE_ON_OFF = "true";
        // With native ads on and no server reachable, the adapter is still set but holds no rows.
        withServersUnreachable(() -> assertEquals(0,
                openVideoList(Robolectric.buildActivity(MainActivity.class).setup().get()).getAdapter().getItemCount()));
    }

    @Test
    public void answersAndPagesDueAfterTheUserLeftAreDropped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = openVideoList(controller.get());
        scrollToEnd(list);
        controller.pause().stop().destroy();
        // Two seconds on the main looper give any page requested before destroy time to land; the
        // count staying at 10 shows that page was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(10, list.getAdapter().getItemCount());

        withServersUnreachable(() -> {
            // The answers to the list and to About us wait until both screens are gone.
            Semaphore hold = new Semaphore(0);
            // AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time in order, so anything queued
            // after this blocking task waits until hold is released.
            AsyncTask.SERIAL_EXECUTOR.execute(hold::acquireUninterruptibly);
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(left.get()).clickMenuItem(R.string.about_us);
            left.get().getSupportFragmentManager().executePendingTransactions();
            // Both the list and About us are torn down before the blocked work may run.
            left.pause().stop().destroy();
            hold.release();

            CountDownLatch answered = new CountDownLatch(1);
            // Queued last, this task runs only after everything queued before it. Idling the main
            // looper afterwards delivers whatever those tasks posted back, and no toast may
            // result.
            AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
            waitUntil(() -> answered.getCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getTextOfLatestToast());
        });
    }

    private static void assertEveryThirdRowIsAnAd(RecyclerView list, int rows) {
        assertEquals(rows, list.getAdapter().getItemCount());
        for (int i = 0; i < rows; i++) {
            assertEquals("row " + i, i % 3 == 2 ? 2 : 0, list.getAdapter().getItemViewType(i));
        }
    }

    @Test
    @Config(qualifiers = "night")
    public void aboutUsShowsTheAppDetailsInNightColours() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.string.about_us);
        shadowOf(activity.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.text_app_name);
        // The page's fields fill in only after the host answers, so the wait is on the app name
        // text.
        waitUntil(() -> name.getText().length() > 0);

        assertEquals("Max Video Player", name.getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text_email)).getText().toString().contains("@"));
        String html = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("color:#FFFFFF;"));
        assertTrue(html, html.contains("<p>"));
    }

    @Test
    public void aboutUsWithNoAnswerShowsNoData() throws Exception {
        withServersUnreachable(() -> {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(activity).clickMenuItem(R.string.about_us);
            // With no server reachable the About us page shows the no_data toast.
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        });
    }
}
