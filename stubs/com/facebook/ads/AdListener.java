package com.facebook.ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt: no ad ever fills.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
