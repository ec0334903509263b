/*
 * Writes every change of the vibration checkbox straight to PrayerSettings. SettingsFragment sets
 * the box from the stored value before attaching this listener, so loading the screen writes
 * nothing back.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.widget.CompoundButton;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class VibrationCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment owner;

    VibrationCheckListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        PrayerSettings.setVibrationStatus(isChecked);
    }
}
