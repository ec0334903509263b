package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.core.AppUtils;
import com.melsarix.toolkit.muslim.daily.truth.core.MathHelper;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import compass.CompassView;
import compass.SensorSupport;

/**
 * Page 0: the compass dial turned toward the Qibla, the orientation message over a dimmer, the
 * calibration dialog and the floating menu. Like the other pages, its views are static so the
 * compass activity and the listeners can reach them.
 */
public class QiblaFragment extends Fragment {
    public static FloatingActionMenu fabMenu;
    public static Dialog calibrationDialog;
    public static boolean compassAvailable;
    public static CompassView compassView;
    public static View orientationMessage;
    public static View backgroundDimmer;
    public static TextView titleLocationView;
    public static ImageView titleLocationImage;
    public static MainActivity mainActivity;

    /**
     * Shows the dimmer (VISIBLE) or takes it away (GONE) with a short fade.
     */
    public static void setDimmerVisible(boolean visible) {
        // The dimmer is null until onCreateView has run, so calls made before then do nothing.
        if (backgroundDimmer == null) {
            return;
        }
        AlphaAnimation fade = visible ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(200);
        backgroundDimmer.startAnimation(fade);
        backgroundDimmer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the calibration dialog with the given message, or with its own text when it is null.
     * Only one dialog is open at a time.
     */
    public static void showCalibrationDialog(String message) {
        // A request is ignored while a dialog is still stored, or before onCreateView has set the
        // activity. NeverWarnClickListener clears the field, so a later request can open a new
        // dialog.
        if (calibrationDialog != null || mainActivity == null) {
            return;
        }
        Dialog dialog = new Dialog(mainActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.calibration_dialog);
        // A null message keeps the text set in the layout.
        if (message != null) {
            ((TextView) dialog.findViewById(R.id.calibration_message)).setText(message);
        }
        dialog.findViewById(R.id.calibration_dismiss).setOnClickListener(new DismissDialogClickListener());
        dialog.findViewById(R.id.calibration_never).setOnClickListener(new NeverWarnClickListener());
        // The dialog is stored before show, so the guard above blocks a second dialog straight
        // away.
        calibrationDialog = dialog;
        dialog.show();
    }

    public static void closeMenu() {
        // The menu closes, with animation, only when it is open.
        if (fabMenu != null && fabMenu.isOpened()) {
            fabMenu.close(true);
        }
    }

    /**
     * Points the dial at the given bearing, in degrees from north.
     */
    public static void showQibla(double bearing) {
        // This does nothing before onCreateView has found the dial.
        if (compassView != null) {
            compassView.setQiblaBearing((float) bearing);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qibla_fragment, container, false);
        mainActivity = (MainActivity) getActivity();
        // The compass counts as available only when the device has both a compass and an
        // accelerometer.
        compassAvailable = SensorSupport.hasCompass(mainActivity) && SensorSupport.hasAccelerometer(mainActivity);
        compassView = (CompassView) rootView.findViewById(R.id.compass_view);
        orientationMessage = rootView.findViewById(R.id.orientation_message);
        backgroundDimmer = rootView.findViewById(R.id.background_dimmer);
        titleLocationView = (TextView) rootView.findViewById(R.id.qibla_title_location);
        titleLocationImage = (ImageView) rootView.findViewById(R.id.qibla_title_location_image);

        fabMenu = (FloatingActionMenu) rootView.findViewById(R.id.fab_menu);
        fabMenu.setOnMenuToggleListener(new FabVisibilityListener(this));
        rootView.findViewById(R.id.fab_location).setOnClickListener(new QiblaClickListener(this));
        rootView.findViewById(R.id.fab_calibrate).setOnClickListener(new CalibrateClickListener(this));

        // PrayerSettings is constructed with the application context before its static getLocation
        // is read.
        new PrayerSettings(mainActivity.getApplicationContext());
        Location location = PrayerSettings.getLocation();
        // Without a saved place, a freshly inflated dial keeps its bearing of 0.
        if (location != null) {
            // The bearing is recomputed from the saved place each time the view is created, so a
            // changed place shows once the page is rebuilt.
            showQibla(MathHelper.compute(location.getLatitude(), location.getLongitude()));
        }
        AppUtils.updateCityLabels();
        return rootView;
    }
}
