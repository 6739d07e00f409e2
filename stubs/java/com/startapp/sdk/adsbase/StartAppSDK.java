/*
 * Stand-in for the Start.io ad SDK, which no registry serves: it only logs what the app asks of
 * it, under the tag "StartApp", and never loads an ad.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    public static void setTestAdsEnabled(boolean enabled) {
        Log.i("StartApp", "test ads " + enabled);
    }

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId + " return ads " + returnAds);
    }
}
