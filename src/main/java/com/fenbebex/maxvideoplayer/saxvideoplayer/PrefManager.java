package com.fenbebex.maxvideoplayer.saxvideoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's stored settings (ad networks, ad unit ids, frequencies). An unset key reads as
 * "", which the callers compare against.
 */
public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }
}
