/*
 * Keeps a static reference to the running Application so code without a Context can reach it
 * through getInstance, and reports whether the system is in night mode.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp;

import android.app.Application;
import android.content.res.Configuration;

public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance returns null before the Application is created.
        mInstance = this;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Whether the device is in night mode.
     */
    public boolean isNightModeEnabled() {
        // Masks out the other uiMode bits, leaving only the night flag.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
