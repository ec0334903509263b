package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class FajrAdjustSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingsFragment owner;
    final Spinner spinner;

    FajrAdjustSelectListener(SettingsFragment owner, Spinner spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View v, int i, long l) {
        // The saved value is the selected label parsed by the owning fragment, stored alongside
        // the spinner position i.
        PrayerSettings.saveFajrAdjustment(i, owner.parseNamazAdjust(spinner.getSelectedItem().toString()));
        NamazFragment.refreshNamazTimes();
    }

    @Override
    public void onNothingSelected(AdapterView<?> av) {
    }
}
