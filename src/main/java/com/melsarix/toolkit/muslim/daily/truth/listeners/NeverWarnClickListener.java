/*
 * Records that the calibration warning should not show again, then dismisses and clears the shared
 * calibration dialog. Each step has its own try, so a failed save still closes the dialog.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

final class NeverWarnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        try {
            new PrayerSettings(QiblaFragment.mainActivity);
            PrayerSettings.markNeverWarnAgain();
        } catch (Exception e){}

        try {
            if (QiblaFragment.calibrationDialog != null) {
                QiblaFragment.calibrationDialog.dismiss();
            }
        } catch (Exception e){}
        QiblaFragment.calibrationDialog = null;
    }
}
