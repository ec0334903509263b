package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class DuhrAdjustSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingsFragment owner;
    final Spinner spinner;

    DuhrAdjustSelectListener(SettingsFragment owner, Spinner spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View v,
                               int i, long l) {
        // Passes both the item position i and the value parseNamazAdjust derives from the selected
        // label; the label comes from the stored spinner rather than from av.
        PrayerSettings.saveDuhrAdjustment(
                i,
                owner.parseNamazAdjust(spinner.getSelectedItem().toString())
        );
        NamazFragment.refreshNamazTimes();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
