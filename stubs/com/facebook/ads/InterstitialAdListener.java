package com.facebook.ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt: no ad ever fills.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
