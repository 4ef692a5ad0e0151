package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.Globalclass;

import android.content.Context;
import android.preference.PreferenceManager;

public class Globals {

    /**
     * Set once the user has rated the app in this run.
     */
    public static boolean isRate = false;

    /**
     * A boolean from the app's shared preferences, false when it is not set.
     */
    public static boolean getPrefBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
