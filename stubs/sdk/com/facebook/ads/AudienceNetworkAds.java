// Plain stand-in for the Facebook Audience Network SDK class AudienceNetworkAds.
// The real SDK is not served by any registry here; this lets the app's code run (no ads are fetched).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Nothing to initialise in the stand-in.
    }
}
