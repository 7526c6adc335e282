/*
 * Robolectric checks of the games grid, run against the host's servers, which startHost brings up
 * before each test. openGames builds GameActivity and runs the main looper until either the
 * loading spinner is gone or a toast has appeared, so it returns on both the loaded and the failed
 * path. The tests then read the RecyclerView's adapter, tap cells through the grid's touch
 * handling and inspect the intent each tap queued.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.game;

import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.nextStarted;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.setting;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.startHost;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.tap;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.waitUntil;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.withServersUnreachable;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.MainVideoFolders;
import com.fenbebex.maxvideoplayer.saxvideoplayer.PrefManager;
import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.startactivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void setUp() {
        startHost();
    }

    private static GameActivity openGames() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.loading_spinner).getVisibility() == View.GONE
                || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void listsTheGamesAndATapPlaysOne() {
        GameActivity activity = openGames();
        RecyclerView grid = activity.recyclerView;
        // Seven games are expected from the host, the first titled Block Stacker.
        assertEquals(7, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("Block Stacker", ((TextView) first.findViewById(R.id.text)).getText().toString());

        // Tapping the second cell must start PlayActivity with the second game's address in the
        // url extra.
        tap(grid, grid.getChildAt(1));
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://games.example/mpl/play/g2/index.html", play.getStringExtra("url"));

        // PlayActivity is built from the very intent the tap queued, and its WebView, the content
        // frame's first child, must have loaded that url.
        PlayActivity game = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(play.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());

        // The up arrow leads to the parent named in the manifest.
        assertEquals(MainVideoFolders.class.getName(), NavUtils.getParentActivityName(activity));
    }

    @Test
    public void withAnInterstitialTheGameOpensWhenTheAdCloses() {
        setting("ADMOB_INTERSTITIAL_FREQUENCY", "1");
        // Frequency 1 makes every tap due an interstitial, and startactivity.prf is assigned
        // before the tap, as in the start screen's own checks.
        startactivity.prf = new PrefManager(RuntimeEnvironment.getApplication());
        for (String network : new String[]{"admob", "fb"}) {
            setting("interstitial", network);
            GameActivity activity = openGames();
            tap(activity.recyclerView, activity.recyclerView.getChildAt(0));
            // peekNextStartedActivity leaves the intent queued, so nextStarted can still take it
            // once the ad has closed and the game has opened.
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals(network, "https://games.example/mpl/play/g1/index.html", nextStarted().getStringExtra("url"));
        }
    }

    @Test
    public void anUnreachableServerShowsTheErrorToast() throws Exception {
        // With an empty trust store every TLS handshake fails, so the list fails to load and the
        // error toast shows over an empty grid.
        withServersUnreachable(() -> {
            GameActivity activity = openGames();
            assertEquals("Something went wrong. Try again!", ShadowToast.getTextOfLatestToast());
            assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        });
    }

    @Test
    public void nativeAdCellsStandAfterEveryNthGameUpToTheMaximum() {
        setting("native_ads_enabled", "yes");
        setting("NATIVE_ADS_FREQUENCY", "2");
        setting("NATIVE_ADS_FREQUENCY_MAX", "3");
        setting("native", "fb");
        // With frequency 2 and the fb network the adapter holds nine entries: seven games of type
        // 0 and ad cells of type 2 at positions 2 and 5. The admob network gives the same layout
        // with type 1 for its ad cells.
        assertEquals(List.of(0, 0, 2, 0, 0, 2, 0, 0, 0), viewTypes(openGames().recyclerView));

        setting("native", "admob");
        assertEquals(List.of(0, 0, 1, 0, 0, 1, 0, 0, 0), viewTypes(openGames().recyclerView));
    }

    /**
     * Reads view types from the adapter rather than the laid-out children, so entries scrolled off
     * screen count too.
     */
    private static List<Integer> viewTypes(RecyclerView grid) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            types.add(grid.getAdapter().getItemViewType(i));
        }
        return types;
    }
}
