/*
 * Opens a single-choice dialog of localized vibration pattern labels, with the stored index
 * preselected. It hands two parallel arrays to VibrationPatternDialogListener: the localized
 * labels for display and fixed English names for storage.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

class VibrationPatternClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    VibrationPatternClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String[] vibOptions = new String[]{
                this.owner.getResources().getString(R.string.short_),
                this.owner.getResources().getString(R.string.medium),
                this.owner.getResources().getString(R.string.long_)
        };
        
        // Must list Short, Medium and Long in the same order as the localized labels above,
        // because the dialog's single chosen position indexes both.
        final String[] vibOpts = new String[]{
                "Short",
                "Medium",
                "Long"
        };

        android.support.v7.app.AlertDialog.Builder builder
                = new android.support.v7.app.AlertDialog.Builder(this.owner.getContext(), R.style.radio_button_style);

        int index = PrayerSettings.getVibrationPatternIndex();

        builder.setTitle(owner.getResources().getString(R.string.vibration_pattern));

        builder.setSingleChoiceItems(vibOptions, index, new VibrationPatternDialogListener(this, vibOptions, vibOpts));
        builder.show();
    }
}
