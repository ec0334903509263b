/*
 * Opens a single-choice dialog of localized Hijri offset labels, with the stored index
 * preselected, and hands the pick to HijriAdjustDialogListener. The labels come from
 * SettingsFragment in the same order as its hijriAdjustOptions, because one chosen position
 * indexes both arrays.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

class HijriAdjustClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final String[] options;

    HijriAdjustClickListener(SettingsFragment fragment, String[] labels) {
        this.fragment = fragment;
        this.options = labels;
    }

    @Override
    public void onClick(View v) {
        android.support.v7.app.AlertDialog.Builder builder
                = new android.support.v7.app.AlertDialog.Builder(this.fragment.getContext(), R.style.radio_button_style);

        builder.setTitle(fragment.getResources().getString(R.string.hijri_date_adjustment));

        int index = PrayerSettings.getHijriAdjustmentIndex();

        builder.setSingleChoiceItems(options, index, new HijriAdjustDialogListener(this));
        builder.show();
    }
}
