/*
 * Handles pull-to-refresh in MainActivity by starting a new LocationTracker tagged "swipe"; the
 * spinner stays on until MainActivity.hideLoading turns it off.
 */
package com.melsarix.toolkit.muslim.daily.truth;

import android.support.v4.widget.SwipeRefreshLayout;

import com.melsarix.toolkit.muslim.daily.truth.core.LocationTracker;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MainActivity activity;

    SwipeRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new LocationTracker("swipe")
                .start(activity);
    }
}
