package com.melsarix.toolkit.muslim.daily.truth.core;

import android.content.Context;

import com.melsarix.toolkit.muslim.daily.truth.listeners.QiblaFragment;

/**
 * Puts the Qibla bearing for the given coordinates on the Qibla page, with whatever city is saved.
 */
public class QiblaLoader {

    public QiblaLoader(double latitude, double longitude, Context context) {
        // Built only for these side effects; the object holds no state, and callers do not keep
        // it.
        new PrayerSettings(context);
        QiblaFragment.showQibla(MathHelper.compute(latitude, longitude));
        AppUtils.updateCityLabels();
    }
}
