package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class MaghribAdjustSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingsFragment owner;
    final Spinner spinner;

    MaghribAdjustSelectListener(SettingsFragment owner, Spinner spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View v,
                               int i, long l) {
        // The position i and the owner's parsed value of the selected label are saved together
        // before the refresh; the label is taken from the stored spinner, not from av.
        PrayerSettings.saveMaghribAdjustment(
                i, owner.parseNamazAdjust(spinner.getSelectedItem().toString()));
        NamazFragment.refreshNamazTimes();
    }

    @Override
    public void onNothingSelected(AdapterView<?> av) {
    }
}
