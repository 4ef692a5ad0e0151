package com.facebook.ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt: no ad ever fills.
 */
public enum AdSize {
    BANNER_HEIGHT_90
}
