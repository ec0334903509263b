/*
 * Writes every change of the notification checkbox straight to PrayerSettings. SettingsFragment
 * sets the box from the stored value before attaching this listener, so loading the screen writes
 * nothing back.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.widget.CompoundButton;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class NotifAllowCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment owner;

    NotifAllowCheckListener(SettingsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        PrayerSettings.setAllowNotification(isChecked);
    }
}
