/*
 * On click, closes the Qibla screen's floating menu and then opens the calibration dialog with a
 * null argument, both through static QiblaFragment methods.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

class CalibrateClickListener implements View.OnClickListener {
    final QiblaFragment owner;

    CalibrateClickListener(QiblaFragment qiblaFragment) {
        owner = qiblaFragment;
    }

    @Override
    public void onClick(View view) {
        QiblaFragment.closeMenu();
        QiblaFragment.showCalibrationDialog(null);
    }
}
