// Plain stand-in for the Facebook Audience Network SDK class AdSize.
// The real SDK is not served by any registry here; this lets the app's code run (no ads are fetched).
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(-1, 250);

    private AdSize(int width, int height) {
    }
}
