/*
 * Persists the Asr time adjustment whenever its spinner selection changes, then has NamazFragment
 * refresh the prayer times.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class AsrAdjustSelectListener implements AdapterView.OnItemSelectedListener {
    final SettingsFragment owner;
    final Spinner spinner;

    AsrAdjustSelectListener(SettingsFragment owner, Spinner spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View v, int i, long l) {
        // Saves both the selected position and the value SettingsFragment parses from the chosen
        // item's label, which is read from the stored spinner.
        PrayerSettings.saveAsrAdjustment(
                i, owner.parseNamazAdjust(spinner.getSelectedItem().toString()));
        NamazFragment.refreshNamazTimes();
    }

    @Override
    public void onNothingSelected(AdapterView<?> av) {
    }
}
