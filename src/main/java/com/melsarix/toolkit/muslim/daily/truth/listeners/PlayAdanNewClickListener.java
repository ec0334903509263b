/*
 * Passes R.raw.adan_new to playAdan, which starts that clip or stops it if it is already playing;
 * wired to the third preview button.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.oxygen.muslim.daily.prayer.times.pro.R;

class PlayAdanNewClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    PlayAdanNewClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.playAdan(R.raw.adan_new);
    }
}
