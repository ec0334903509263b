/*
 * Dismisses the shared static calibration dialog if one is open and always clears the reference,
 * so later checks see no dialog even when dismiss throws.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        try {
            if (QiblaFragment.calibrationDialog != null) {
                QiblaFragment.calibrationDialog.dismiss();
            }
        } catch (Exception e){}
        QiblaFragment.calibrationDialog = null;
    }
}
