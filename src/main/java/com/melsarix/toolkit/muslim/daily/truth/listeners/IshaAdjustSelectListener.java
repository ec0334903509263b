package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class IshaAdjustSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingsFragment owner;
    final Spinner spinner;

    IshaAdjustSelectListener(SettingsFragment owner, Spinner spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View v,
                               int i, long l) {
        // Saving happens before the refresh call; the adjustment is given as the position i plus
        // the owner's parse of the selected item's label.
        PrayerSettings.saveIshaAdjustment(
                i, owner.parseNamazAdjust(spinner.getSelectedItem().toString()));
        NamazFragment.refreshNamazTimes();
    }

    @Override
    public void onNothingSelected(AdapterView<?> av) {
    }
}
