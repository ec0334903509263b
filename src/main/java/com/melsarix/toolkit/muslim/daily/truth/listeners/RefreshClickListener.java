/*
 * On click, asks a new LocationTracker to request the device location for the fragment's static
 * host activity.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.melsarix.toolkit.muslim.daily.truth.core.LocationTracker;

class RefreshClickListener implements View.OnClickListener {

    final NamazFragment fragment;

    RefreshClickListener(NamazFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {

        new LocationTracker("").requestLocation(NamazFragment.activity);

    }
}
