package com.fenbebex.maxvideoplayer.saxvideoplayer.video.util;

public class Constant {

    /**
     * Id of the video that ActivityVideoDetails shows; set by whoever opens it.
     */
    public static String LATEST_IDD = "";
    /**
     * "true" mixes native ad rows into the video list, one every SAVE_NATIVE_CLICK_OTHER rows.
     */
    public static String SAVE_ADS_NATIVE_ON_OFF = "false";
    public static String SAVE_NATIVE_CLICK_OTHER = "3";
    /**
     * "admob" shows the admob banner on the details screen, anything else the fb banner.
     */
    public static String SAVE_BANNER_TYPE = "admob";
}
