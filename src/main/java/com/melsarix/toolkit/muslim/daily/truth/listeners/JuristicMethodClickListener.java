package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.oxygen.muslim.daily.prayer.times.pro.R;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

/**
 * Offers a fixed two-entry list; the saved index must be 0 or 1 to match it.
 */
class JuristicMethodClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    JuristicMethodClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        String[] juristicMethodNames = {"Shafi", "Hanafi"};
        android.support.v7.a.t alert = new android.support.v7.a.t(owner.getContext(), R.style.radio_button_style);
        alert.a(owner.getResources().getString(R.string.juristic_method));
        int juristicMethodIndex = PrayerSettings.getJurisdictionMethodIndex();
        // The same array goes to the select listener, so the name that gets saved is the one shown
        // at which.
        alert.a(juristicMethodNames, juristicMethodIndex, new JuristicMethodSelectListener(this, juristicMethodNames));
        alert.c();
    }

}
