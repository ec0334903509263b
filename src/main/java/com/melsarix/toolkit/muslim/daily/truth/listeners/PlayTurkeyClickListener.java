/*
 * Passes R.raw.turkey to playAdan, which starts that clip or stops it if it is already playing;
 * wired to the fourth preview button.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.oxygen.muslim.daily.prayer.times.pro.R;

class PlayTurkeyClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    PlayTurkeyClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.playAdan(R.raw.turkey);
    }
}
