package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt: no ad ever fills.
 */
public class AdView extends LinearLayout implements Ad {

    public class LoadAdConfig {
        public LoadAdConfig withAdListener(AdListener listener) {
            return this;
        }
    }

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Loads nothing: the banner stays empty.
     */
    public void loadAd() {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }
}
