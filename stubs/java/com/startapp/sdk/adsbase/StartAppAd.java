/*
 * Stand-in for the Start.io ad SDK, which no registry serves: it only logs what the app asks of
 * it, under the tag "StartApp", and never loads an ad.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        Log.i("StartApp", "splash disabled");
    }

    public static void enableAutoInterstitial() {
        Log.i("StartApp", "auto interstitial enabled");
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
        Log.i("StartApp", "auto interstitial every " + preferences.activitiesBetweenAds + " activities");
    }

    /** No ad is ever loaded. */
    public boolean isReady() {
        return false;
    }

    public boolean showAd() {
        return false;
    }
}
