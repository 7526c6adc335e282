// Plain stand-in for the Facebook Audience Network SDK class AdError.
// The real SDK is not served by any registry here; this lets the app's code run (no ads are fetched).
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String message) {
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
