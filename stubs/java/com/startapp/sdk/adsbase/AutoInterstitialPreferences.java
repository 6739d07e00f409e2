/*
 * Stand-in for the Start.io ad SDK, which no registry serves: it holds the one preference the app
 * sets.
 */
package com.startapp.sdk.adsbase;

public class AutoInterstitialPreferences {
    int activitiesBetweenAds;

    public AutoInterstitialPreferences setActivitiesBetweenAds(int activitiesBetweenAds) {
        this.activitiesBetweenAds = activitiesBetweenAds;
        return this;
    }
}
