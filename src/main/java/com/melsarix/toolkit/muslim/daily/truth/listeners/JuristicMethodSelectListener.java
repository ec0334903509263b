package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.oxygen.muslim.daily.prayer.times.pro.R;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class JuristicMethodSelectListener implements DialogInterface.OnClickListener {

    final JuristicMethodClickListener parent;
    final String[] items;

    JuristicMethodSelectListener(JuristicMethodClickListener parent, String[] items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // items is the array the dialog was built from, so which = 1 gives "Hanafi", and that
        // string, not the index, is what gets saved.
        String method = items[which];
        PrayerSettings.saveJurisdictionMethod(method);
        TextView text = (TextView) SettingsFragment.rootView.findViewById(R.id.jurisdiction_method);
        text.setText(method);
        NamazFragment.refreshNamazTimes();
    }
}
