package com.facebook.ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt: no ad ever fills.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
