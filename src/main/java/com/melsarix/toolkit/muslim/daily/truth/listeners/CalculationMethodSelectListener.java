package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.oxygen.muslim.daily.prayer.times.pro.R;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

class CalculationMethodSelectListener implements DialogInterface.OnClickListener {

    final CalculationMethodClickListener parent;

    CalculationMethodSelectListener(CalculationMethodClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which indexes the same calcMethodNames array the dialog was built from, so the saved
        // value is the method's name, not its position.
        String method = parent.owner.calcMethodNames[which];
        PrayerSettings.saveCalculationMethod(method);
        TextView text = (TextView) SettingsFragment.rootView.findViewById(R.id.calculation_method);
        text.setText(method);
        NamazFragment.refreshNamazTimes();
    }
}
