/*
 * Passes R.raw.bosnia to playAdan, which starts that clip or stops it if it is already playing;
 * wired to the first preview button.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.oxygen.muslim.daily.prayer.times.pro.R;

class PlayBosniaClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    PlayBosniaClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.playAdan(R.raw.bosnia);
    }
}
