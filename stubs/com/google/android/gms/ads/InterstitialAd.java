// Stand-in for Google Mobile Ads: a full-screen ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Interstitial ad; loading fetches nothing, so it never shows.
 */
public class InterstitialAd {

    /**
     * The context is ignored in this stub, unlike Mobile Ads, which uses it to load and show the
     * ad.
     */
    public InterstitialAd(Context context) {
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
