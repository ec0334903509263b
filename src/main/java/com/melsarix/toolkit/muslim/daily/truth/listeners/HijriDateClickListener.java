/*
 * Forwards every click to the static NamazFragment.openFullMonth; neither the clicked view nor
 * this listener keeps any state.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

final class HijriDateClickListener implements View.OnClickListener {
    HijriDateClickListener() {
    }

    @Override
    public void onClick(View v) {
        NamazFragment.openFullMonth();
    }
}
