// Plain stand-in for the Facebook Audience Network SDK class AdListener.
// The real SDK is not served by any registry here; this lets the app's code run (no ads are fetched).
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
