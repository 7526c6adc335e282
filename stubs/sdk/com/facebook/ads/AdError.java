// Plain stand-in for the Facebook Audience Network SDK class AdError.
// The real SDK is not served by any registry here; this lets the app's code run (no ads are fetched).
package com.facebook.ads;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
