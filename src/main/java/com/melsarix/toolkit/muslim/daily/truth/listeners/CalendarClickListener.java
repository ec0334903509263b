/*
 * Opens the full-month prayer times screen when its view is clicked, the same as the all-month
 * grid handler.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

class CalendarClickListener implements View.OnClickListener {
    final NamazFragment fragment;

    CalendarClickListener(NamazFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        NamazFragment.openFullMonth();
    }
}
