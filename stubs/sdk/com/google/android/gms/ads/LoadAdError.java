// Plain stand-in for the Google Mobile Ads SDK class LoadAdError.
// The real SDK is not served by any registry here; this lets the app's code run (no ads are fetched).
package com.google.android.gms.ads;

public class LoadAdError {
}
