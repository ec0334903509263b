/*
 * Closes the Qibla floating menu, then builds a new LocationTracker tagged "qibla" on every click
 * and starts it against QiblaFragment's shared activity.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.melsarix.toolkit.muslim.daily.truth.core.LocationTracker;

class QiblaClickListener implements View.OnClickListener {
    final QiblaFragment owner;

    QiblaClickListener(QiblaFragment qiblaFragment) {
        owner = qiblaFragment;
    }

    @Override
    public void onClick(View view) {
        QiblaFragment.closeMenu();
        new LocationTracker("qibla").start(QiblaFragment.mainActivity);
    }
}
