/*
 * Hosts the online videos screen in the activity's content view: AllVideoFragment on first
 * creation, and AboutUsFragment in its place when chosen from the options menu.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.fragment.AboutUsFragment;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.fragment.AllVideoFragment;

/**
 * The online videos screen: the paged video list, and About us from the menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, such as after rotation, the fragment manager restores the current
        // fragment itself; adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AllVideoFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string resource id serves as the item id that onOptionsItemSelected checks.
        menu.add(Menu.NONE, R.string.about_us, Menu.NONE, R.string.about_us);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.about_us) {
            // Added to the back stack so back returns to the video list instead of closing the
            // screen.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AboutUsFragment())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
