/*
 * Robolectric checks of ActivityVideoDetails against the host's servers, with startactivity.prf
 * given a PrefManager before each test. openDetails stores the video id in Constant.LATEST_IDD
 * before building the screen, since the screen shows that video even with a null intent. It then
 * waits until the title text fills in. The tests cover the shown fields and the description
 * toggle, related videos and the recent list, the player each video type opens, interstitials, the
 * favourite and share menu, an unknown id, returning from a related video, and back after a
 * notification.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video;

import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.nextStarted;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.setting;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.startHost;
import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.PrefManager;
import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.startactivity;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.DatabaseHelper;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.ActivityServerVideo;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.ActivityVideoDetails;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.EmdedeViewActivity;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.MainActivity;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.Constant;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.youtube.YoutubePlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

    @Before
    public void setUp() {
        startHost();
        startactivity.prf = new PrefManager(RuntimeEnvironment.getApplication());
    }

    private static ActivityVideoDetails openDetails(String videoId, Intent intent) {
        Constant.LATEST_IDD = videoId;
        ActivityVideoDetails activity = Robolectric.buildActivity(ActivityVideoDetails.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.text);
        // The title is what gets awaited; an unknown id never fills it, so that case builds the
        // screen directly instead.
        waitUntil(() -> title.getText().length() > 0);
        return activity;
    }

    private static String text(ActivityVideoDetails activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVideoWithItsRelatedVideosAndKeepsOneRecent() {
        ActivityVideoDetails activity = openDetails("1", null);
        assertEquals("Morning Mist Over the Valley", text(activity, R.id.text));
        // The view count is shown in full with "(views)" after it, unlike the abbreviated counts
        // of the online list.
        assertEquals("87 (views)", text(activity, R.id.text_view));
        assertEquals("Nature", text(activity, R.id.text_cat_name));
        assertTrue(text(activity, R.id.text_show).startsWith("Morning Mist"));

        View more = activity.findViewById(R.id.expandButton), less = activity.findViewById(R.id.expandButtonLess);
        // More shows the web description and hides the short text; less reverses this and brings
        // the more button back.
        more.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_desc).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.text_show).getVisibility());
        less.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.web_desc).getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());

        RecyclerView related = activity.findViewById(R.id.rv_most_video);
        assertEquals(6, related.getAdapter().getItemCount());
        // Opening the same video again must leave one recent entry, not two.
        openDetails("1", null);
        assertEquals(1, new RecentDatabaseHelper(activity).getFavouriteRecent().size());

        related.getChildAt(0).performClick();
        assertEquals(ActivityVideoDetails.class.getName(), nextStarted().getComponent().getClassName());
        // A related video opens a new details screen, with its id 5 stored in Constant.LATEST_IDD.
        assertEquals("5", Constant.LATEST_IDD);
    }

    @Test
    public void playOpensThePlayerOfEachVideoType() {
        // Each row gives a video id, the player class it must open and a prefix of the id extra.
        // Ids 1 and 5 both use ActivityServerVideo with a file address, 9 passes a YouTube id to
        // YoutubePlay, and 13 passes embed HTML starting <iframe to EmdedeViewActivity.
        String[][] videos = {
                {"1", ActivityServerVideo.class.getName(), "https://media-api.example/videos/1.mp4"},
                {"5", ActivityServerVideo.class.getName(), "https://media-api.example/uploads/5.mp4"},
                {"9", YoutubePlay.class.getName(), "sT6uV8wX0yZ"},
                {"13", EmdedeViewActivity.class.getName(), "<iframe"}};
        for (String[] video : videos) {
            openDetails(video[0], null).findViewById(R.id.image_play).performClick();
            Intent player = nextStarted();
            assertEquals(video[1], player.getComponent().getClassName());
            assertTrue(player.getStringExtra("id"), player.getStringExtra("id").startsWith(video[2]));
        }

        Intent youtube = new Intent().putExtra("id", "sT6uV8wX0yZ");
        WebView webView = (WebView) content(Robolectric.buildActivity(YoutubePlay.class, youtube).setup().get().findViewById(android.R.id.content));
        // YoutubePlay puts the id into the embed address with autoplay on, while
        // ActivityServerVideo hands the id extra to its VideoView as the video URI.
        assertEquals("https://www.youtube.com/embed/sT6uV8wX0yZ?autoplay=1", shadowOf(webView).getLastLoadedUrl());
        Intent server = new Intent().putExtra("id", "https://media-api.example/videos/1.mp4");
        VideoView videoView = (VideoView) content(Robolectric.buildActivity(ActivityServerVideo.class, server).setup().get().findViewById(android.R.id.content));
        assertEquals("https://media-api.example/videos/1.mp4", shadowOf(videoView).getVideoURIString());
    }

    private static View content(View frame) {
        // Each player puts its single view as the first child of the content frame.
        return ((ViewGroup) frame).getChildAt(0);
    }

    @Test
    public void withAnInterstitialThePlayerOpensWhenTheAdCloses() {
        setting("ADMOB_INTERSTITIAL_FREQUENCY", "1");
        for (String network : new String[]{"admob", "fb"}) {
            setting("interstitial", network);
            ActivityVideoDetails activity = openDetails("9", null);
            // Idling lets the interstitial load before the tap; YoutubePlay starts only once the
            // ad has closed, so the test waits for a queued activity.
            shadowOf(activity.getMainLooper()).idle();
            activity.findViewById(R.id.image_play).performClick();
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals(network, YoutubePlay.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void menuTogglesTheFavouriteAndShares() {
        ActivityVideoDetails activity = openDetails("1", null);
        DatabaseHelper favourites = new DatabaseHelper(activity);

        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        // The first menu_fav press adds video 1 to the favourites with the favourite_add toast,
        // and the second removes it with favourite_remove.
        assertEquals(activity.getString(R.string.favourite_add), ShadowToast.getTextOfLatestToast());
        assertTrue(favourites.getFavouriteById("1"));
        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        assertEquals(activity.getString(R.string.favourite_remove), ShadowToast.getTextOfLatestToast());
        assertFalse(favourites.getFavouriteById("1"));

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the title, then the video address, then share_msg, each on
        // its own line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Morning Mist Over the Valley\nhttps://media-api.example/videos/1.mp4\n"
                + activity.getString(R.string.share_msg)));
    }

    @Test
    public void anUnknownVideoShowsNoDataAndTheMenuWaitsForIt() {
        Constant.LATEST_IDD = "999";
        ActivityVideoDetails activity = Robolectric.buildActivity(ActivityVideoDetails.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        // With no video loaded, share starts nothing and menu_fav stores no favourite.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(new DatabaseHelper(activity).getFavouriteById("999"));
    }

    @Test
    public void backFromARelatedVideoTheFavouriteIsThisVideosAgain() {
        Constant.LATEST_IDD = "1";
        ActivityController<ActivityVideoDetails> first = Robolectric.buildActivity(ActivityVideoDetails.class).setup();
        waitUntil(() -> text(first.get(), R.id.text).length() > 0);
        // The first screen is paused while a second opens video 5, which leaves 5 in
        // Constant.LATEST_IDD; after resume, the favourite must still go to video 1.
        first.pause();
        openDetails("5", null);
        first.resume();

        shadowOf(first.get()).clickMenuItem(R.id.menu_fav);
        DatabaseHelper favourites = new DatabaseHelper(first.get());
        assertTrue(favourites.getFavouriteById("1"));
        assertFalse(favourites.getFavouriteById("5"));
    }

    @Test
    public void backAfterANotificationOpensTheVideoList() {
        // The isNotification extra makes back open the video list and finish this screen.
        ActivityVideoDetails activity = openDetails("1", new Intent().putExtra("isNotification", true));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
