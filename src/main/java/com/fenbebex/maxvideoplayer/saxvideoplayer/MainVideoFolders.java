/*
 * Builds a list of every directory under external storage that directly holds files with a known
 * video extension, each labelled with its count. onCreate starts a depth-first walk in
 * addVideoFolders, which fills the list that a plain ArrayAdapter then shows; isVideo decides each
 * file by its name. The options menu opens the games screen or the online videos screen, and back
 * replaces this screen with endactivity.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbebex.maxvideoplayer.saxvideoplayer.game.GameActivity;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the folders on external storage that hold video files, each with its number of videos.
 * Its menu leads to the games and the online videos; back leads to the exit screen.
 */
public class MainVideoFolders extends AppCompatActivity {

    /**
     * Matched against the end of the lower-cased name, so each entry needs its leading dot; a file
     * named just "mp4" does not match.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mkv", ".avi", ".3gp", ".webm", ".mov", ".flv", ".wmv", ".m4v", ".ts"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> folders = new ArrayList<>();
        // The whole tree is scanned before the list is built, so the list is fixed at creation and
        // does not refresh while the screen is open.
        addVideoFolders(Environment.getExternalStorageDirectory(), folders);

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folders));
        setContentView(listView);
    }

    /**
     * Adds "name (count)" for the folder when it holds videos, then walks its sub-folders.
     */
    private void addVideoFolders(File folder, ArrayList<String> folders) {
        // listFiles returns null for unreadable paths or non-directories, which ends that branch
        // with nothing added.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        int count = 0;
        for (File file : files) {
            // Sub-folders are added during the loop, before this folder, so a child appears above
            // its parent: Movies (1 video) holding Clips (2 videos) yields "Clips (2)" then
            // "Movies (1)".
            if (file.isDirectory()) {
                addVideoFolders(file, folders);
            } else if (isVideo(file.getName())) {
                // Only direct files count; videos in sub-folders go to their own entries, not to
                // this folder's total.
                count++;
            }
        }
        if (count > 0) {
            // Only the last path part is kept, so two folders both named Camera give two
            // look-alike "Camera (n)" entries.
            folders.add(folder.getName() + " (" + count + ")");
        }
    }

    private static boolean isVideo(String name) {
        // Locale.ROOT keeps case folding independent of the device language, so "CLIP.MP4" matches
        // ".mp4".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string resource id doubles as the item id, which onOptionsItemSelected compares
        // against.
        menu.add(Menu.NONE, R.string.games, Menu.NONE, R.string.games).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, R.string.online_videos, Menu.NONE, R.string.online_videos).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.games) {
            startActivity(new Intent(this, GameActivity.class));
            return true;
        } else if (item.getItemId() == R.string.online_videos) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing here means back from endactivity does not return to this list.
        startActivity(new Intent(this, endactivity.class));
        finish();
    }
}
