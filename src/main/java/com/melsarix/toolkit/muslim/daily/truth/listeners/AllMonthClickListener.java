/*
 * Click handler that opens the full-month prayer times screen through the fragment's static
 * openFullMonth.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

class AllMonthClickListener implements View.OnClickListener {
    final NamazFragment fragment;

    AllMonthClickListener(NamazFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        NamazFragment.openFullMonth();
    }
}
