package com.fenbebex.maxvideoplayer.saxvideoplayer.video.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The catalogue request: callers serialise it with Gson, add their method_name and parameters,
 * and send it Base64-encoded as the form field "data".
 */
public class API {

    public static String toBase64(String input) {
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
