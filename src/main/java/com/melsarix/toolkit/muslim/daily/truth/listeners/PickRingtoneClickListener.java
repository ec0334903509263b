package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

class PickRingtoneClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    PickRingtoneClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only a player that is currently playing is stopped, released and set to null; all four
        // preview buttons are then reset to the play icon.
        if (owner.adanPlayer != null) {
            if (owner.adanPlayer.isPlaying()) {
                owner.adanPlayer.stop();
                owner.adanPlayer.release();
                owner.adanPlayer = null;
                owner.playAdan1Button.setImageDrawable(owner.playIcon);
                owner.playAdan2Button.setImageDrawable(owner.playIcon);
                owner.playAdan3Button.setImageDrawable(owner.playIcon);
                owner.playAdan4Button.setImageDrawable(owner.playIcon);
            }
        }

        // The picker opens in every case, whether or not a player was stopped.
        SettingsFragment.pickRingtone(SettingsFragment.mainActivity);
    }
}
