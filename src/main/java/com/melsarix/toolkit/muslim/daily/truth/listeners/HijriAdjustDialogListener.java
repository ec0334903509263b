/*
 * Applies a pick from the Hijri dialog. It shows the localized label at the chosen position,
 * stores the fragment's English name at that same position, updates the settings row and redraws
 * the prayer screen through NamazFragment.showToday.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

class HijriAdjustDialogListener implements DialogInterface.OnClickListener {
    final HijriAdjustClickListener owner;

    HijriAdjustDialogListener(HijriAdjustClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        //Save hijri adjust
        String opt = this.owner.options[which];
        // Example: which 3 shows the one_day_after label and saves "One day after".
        PrayerSettings.saveHijriAdjustment(owner.fragment.hijriAdjustOptions[which]);
        //Refresh label
        ((TextView) SettingsFragment.rootView.findViewById(R.id.hijri_adjust))
                .setText(opt);

        //Refresh namaz data
        NamazFragment.showToday();
    }
}
