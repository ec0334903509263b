/*
 * Applies a pick from the vibration dialog: it saves the English name at the chosen position and
 * shows the localized label at that position in the settings row.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

class VibrationPatternDialogListener implements DialogInterface.OnClickListener {
    final VibrationPatternClickListener owner;
    final String[] options;
    final String[] names;

    VibrationPatternDialogListener(VibrationPatternClickListener owner, String[] options, String[] names) {
        this.owner = owner;
        this.options = options;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        //Save vibration pattern
        String opt = this.options[which];
        // Example: which 2 saves "Long" and shows the long_ string.
        PrayerSettings.saveVibrationPattern(this.names[which]);
        //Refresh label
        ((TextView) SettingsFragment.rootView.findViewById(R.id.vibration_method_text))
                .setText(opt);
    }
}
