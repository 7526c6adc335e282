// Plain stand-in for the Google Mobile Ads SDK class AdRequest.
// The real SDK is not served by any registry here; this lets the app's code run (no ads are fetched).
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
