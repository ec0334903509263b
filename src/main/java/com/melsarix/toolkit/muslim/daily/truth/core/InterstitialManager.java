package com.melsarix.toolkit.muslim.daily.truth.core;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Requests an interstitial ad for the activity each time it is created or resumed.
 */
public class InterstitialManager {

    public InterstitialManager(Activity activity) {
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
