package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

/**
 * Opens the full month view when clicked.
 */
final class ResetClickListener3 implements View.OnClickListener {
    ResetClickListener3() {
    }

    @Override
    public void onClick(View v) {
        NamazFragment.openFullMonth();
    }
}
