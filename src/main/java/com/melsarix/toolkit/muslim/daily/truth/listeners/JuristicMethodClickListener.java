package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.oxygen.muslim.daily.prayer.times.pro.R;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class JuristicMethodClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    JuristicMethodClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is Shafi and 1 is Hanafi, so the stored index preselects a row by that order;
        // the array is rebuilt on every click.
        String[] juristicMethodNames = {"Shafi", "Hanafi"};
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(owner.getContext(), R.style.radio_button_style);
        alert.setTitle(owner.getResources().getString(R.string.juristic_method));
        int juristicMethodIndex = PrayerSettings.getJurisdictionMethodIndex();
        alert.setSingleChoiceItems(juristicMethodNames, juristicMethodIndex, new JuristicMethodSelectListener(this, juristicMethodNames));
        alert.show();
    }

}
