/*
 * Robolectric checks of the video folder screen. The first check places files in the emulated
 * external storage, builds the screen over them and reads its list adapter's items as labels. The
 * second clicks menu items by their string resources, then presses back, and reads which activity
 * each step started.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer;

import static com.fenbebex.maxvideoplayer.saxvideoplayer.AppTestSupport.nextStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.game.GameActivity;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainVideoFoldersTest {

    @Test
    public void listsEachFolderThatHoldsVideosWithItsCount() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        // Only files with video extensions count, whatever their case: Movies holds a.mp4 and
        // b.MKV but not notes.txt, so its label ends (2), while Documents, with just a pdf, must
        // be left out.
        for (String path : new String[]{"Movies/a.mp4", "Movies/b.MKV", "Movies/notes.txt", "DCIM/Camera/c.3gp", "Documents/d.pdf"}) {
            File file = new File(storage, path);
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }

        MainVideoFolders activity = Robolectric.buildActivity(MainVideoFolders.class).setup().get();
        // The list is found as the first child of the content frame, not by id.
        ListAdapter adapter = ((ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
        Set<Object> folders = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            folders.add(adapter.getItem(i));
        }
        // Compared as sets, so the folders' order does not matter; the folder is labelled Camera
        // by its own name, not DCIM/Camera, and DCIM itself holds no video directly.
        assertEquals(Set.of("Movies (2)", "Camera (1)"), folders);
    }

    @Test
    public void menuOpensGamesAndOnlineVideosAndBackOpensTheExitScreen() {
        MainVideoFolders activity = Robolectric.buildActivity(MainVideoFolders.class).setup().get();

        shadowOf(activity).clickMenuItem(R.string.games);
        assertEquals(GameActivity.class.getName(), nextStartedClass());
        shadowOf(activity).clickMenuItem(R.string.online_videos);
        assertEquals(MainActivity.class.getName(), nextStartedClass());

        activity.onBackPressed();
        assertEquals(endactivity.class.getName(), nextStartedClass());
        assertTrue(activity.isFinishing());
    }
}
