/*
 * Runs when a CompassView animation ends. If the magnetometer has reported low accuracy, page 0 is
 * showing, no calibration dialog is open and PrayerSettings allows a warning, it clears the flag
 * and shows the calibration dialog. It then always tells the view that the animation has finished.
 */
package compass;

import android.view.animation.Animation;

import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.melsarix.toolkit.muslim.daily.truth.listeners.QiblaFragment;
import com.oxygen.muslim.daily.prayer.times.pro.R;

class CompassAnimationListener implements Animation.AnimationListener {
    final CompassView compassView;

    CompassAnimationListener(CompassView cv) {
        compassView = cv;
    }

    @Override
    public void onAnimationEnd(Animation anim) {

        try {
            // The shared settings object is created on first use.
            if (CompassView.prayerSettings == null)
                CompassView.prayerSettings = new PrayerSettings(compassView.getContext());
            if (CompassActivity.accuracyLow && MainActivity.getCurrentPage() == 0 && QiblaFragment.calibrationDialog == null) {
                if (PrayerSettings.shouldShowWarning()) {
                    // Clearing the flag limits this to one dialog per low-accuracy report, until
                    // onAccuracyChanged sets the flag again.
                    CompassActivity.accuracyLow = false;
                    QiblaFragment.showCalibrationDialog(compassView.context.getResources().getString(R.string.accuracy_low));
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        // Placed outside the try so the view is notified even if the dialog logic throws.
        compassView.onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    @Override
    public void onAnimationStart(Animation anim) {

    }
}
