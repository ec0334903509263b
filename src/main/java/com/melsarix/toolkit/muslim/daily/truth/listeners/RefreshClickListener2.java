package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

/**
 * Opens the full month view when clicked.
 */
final class RefreshClickListener2 implements View.OnClickListener {
    RefreshClickListener2() {
    }

    @Override
    public void onClick(View v) {
        NamazFragment.openFullMonth();
    }
}
