package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.oxygen.muslim.daily.prayer.times.pro.R;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class CalculationMethodClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    CalculationMethodClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(owner.getContext(), R.style.radio_button_style);
        alert.setTitle(owner.getResources().getString(R.string.calculation_method));
        // The stored index preselects a row, so it has to match a position in calcMethodNames.
        int calcMethodIndex = PrayerSettings.getCalculationMethodIndex();
        alert.setSingleChoiceItems(owner.calcMethodNames, calcMethodIndex, new CalculationMethodSelectListener(this));
        alert.show();
    }


}
