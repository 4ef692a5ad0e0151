package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's interstitial, which is not rebuilt: only the type of a field
 * that ProgressActivity never uses.
 */
public class InterstitialAd {
}
