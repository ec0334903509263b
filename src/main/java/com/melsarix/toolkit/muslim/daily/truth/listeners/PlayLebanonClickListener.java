/*
 * Passes R.raw.lebanon to playAdan, which starts that clip or stops it if it is already playing;
 * wired to the second preview button.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.oxygen.muslim.daily.prayer.times.pro.R;

class PlayLebanonClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    PlayLebanonClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.playAdan(R.raw.lebanon);
    }
}
