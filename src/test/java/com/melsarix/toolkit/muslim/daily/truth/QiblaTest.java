/*
 * Checks the Qibla page of MainActivity under Robolectric by feeding it fake accelerometer and
 * magnetometer events. The tests check that the needle turns against the heading, that a tilted
 * device is asked to lie flat, that low accuracy brings up a calibration dialog until the user
 * picks never, and that the floating menu calibrates, takes a new fix and closes. setUp registers
 * both sensors and the matching system features before each test starts the app. The app opens on
 * Namaz Time, so tests move the view pager to item 0, the Qibla page, and read results from
 * QiblaFragment's static views and dialog.
 */
package com.melsarix.toolkit.muslim.daily.truth;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Qibla;
import com.melsarix.toolkit.muslim.daily.truth.listeners.QiblaFragment;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import static com.melsarix.toolkit.muslim.daily.truth.FreshApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a 400 by 780 dp screen, with PlaceGeocoder answering every Geocoder, so the shown city
 * comes from the Place last fed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp", shadows = PlaceGeocoder.class)
public class QiblaTest {
    // Device lying flat (gravity up its z axis); the field's pull north is to its right (top
    // faces west, heading 270) or to its left (top faces east, heading 90).
    private static final float[] FLAT = {0, 0, 9.81f};
    /**
     * The magnitude stays at about 9.81 like FLAT (8.5 squared plus 4.9 squared is about 96.3), so
     * only the direction of gravity changes.
     */
    private static final float[] TILTED = {0, 8.5f, 4.9f}; // top raised 60 degrees
    /**
     * Both fields share the same vertical part of -40 and differ only in the sign of x, the
     * horizontal pull, so the heading flips by 180 degrees between them.
     */
    private static final float[] FACING_WEST = {20, 0, -40};
    private static final float[] FACING_EAST = {-20, 0, -40};

    /**
     * JUnit builds a new test instance for each test, so this runs before setUp each time: the
     * constructor sets the default zone to Europe/London and clears the app's cached settings and
     * last fix.
     */
    private final Place london = new Place(51.5072, -0.1276, "London", "Europe/London");
    /**
     * New sensor objects per test; setUp registers them with the shadow sensor manager so that
     * send reaches the app's listeners.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void setUp() throws Exception {
        FreshApp.reset();
        shadowOf(sensors()).addSensor(accelerometer);
        shadowOf(sensors()).addSensor(magnetometer);
        // Both features are declared so that the app reports a compass; the tilt test asserts
        // compassAvailable right after start.
        shadowOf(Place.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        shadowOf(Place.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
    }

    @Test
    public void dialPointsAtTheQiblaAgainstTheHeading() {
        MainActivity activity = london.startApp();
        MainActivity.viewPager.setCurrentItem(0, false);
        send(accelerometer, FLAT);
        send(magnetometer, FACING_WEST);
        idle(Duration.ofSeconds(2));
        // The heading must be within 1 degree. The needle's rotation is the Qibla bearing minus
        // the heading: for a bearing of 119 facing west, 119 - 270 = -151, which assertAngle also
        // accepts as 209.
        assertEquals(270, activity.getAzimuth(), 1);
        assertAngle(qibla(london) - 270, QiblaFragment.compassView.getNeedleRotation());

        send(magnetometer, FACING_EAST);
        idle(Duration.ofSeconds(2));
        assertEquals(90, activity.getAzimuth(), 1);
        assertAngle(qibla(london) - 90, QiblaFragment.compassView.getNeedleRotation());
    }

    @Test
    public void tiltedDeviceIsAskedToLieFlatOnTheQiblaPage() {
        london.startApp();
        assertTrue(QiblaFragment.compassAvailable);
        send(magnetometer, FACING_WEST);
        hold(TILTED); // on Namaz Time: not checked
        assertEquals(View.INVISIBLE, QiblaFragment.orientationMessage.getVisibility());

        MainActivity.viewPager.setCurrentItem(0, false);
        // Tilt is judged only on the Qibla page: the same 53 tilted readings now show the message
        // and dim the background.
        hold(TILTED);
        assertEquals(View.VISIBLE, QiblaFragment.orientationMessage.getVisibility());
        assertEquals(View.VISIBLE, QiblaFragment.backgroundDimmer.getVisibility());
        // Lying flat again hides the message and takes the dimmer out of the layout (GONE, not
        // INVISIBLE).
        hold(FLAT);
        assertEquals(View.INVISIBLE, QiblaFragment.orientationMessage.getVisibility());
        assertEquals(View.GONE, QiblaFragment.backgroundDimmer.getVisibility());
    }

    @Test
    public void lowAccuracyAsksToCalibrateUntilToldNever() {
        MainActivity activity = london.startApp();
        // Low accuracy reported while Namaz Time is shown brings no dialog.
        activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        idle(Duration.ofSeconds(1));
        assertNull(QiblaFragment.calibrationDialog); // not on Namaz Time
        activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        MainActivity.viewPager.setCurrentItem(0, false);
        idle(Duration.ofSeconds(1));
        assertNull(QiblaFragment.calibrationDialog); // accuracy is back

        // Dismiss only closes this one dialog, because the next low reading opens it again; never
        // stops it, as the last check shows.
        click(lowAccuracyDialog(activity), R.id.calibration_dismiss);
        click(lowAccuracyDialog(activity), R.id.calibration_never);
        activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        idle(Duration.ofSeconds(1));
        assertNull(QiblaFragment.calibrationDialog);
    }

    @Test
    public void menuCalibratesTakesANewFixAndClosesOnATouchOutside() {
        MainActivity activity = london.startApp();
        MainActivity.viewPager.setCurrentItem(0, false);
        openMenu();
        assertEquals(View.VISIBLE, QiblaFragment.backgroundDimmer.getVisibility());
        // Calibrate closes the menu and its dimmer and opens the calibration dialog; click would
        // fail on a null dialog, so that call also proves it was shown.
        activity.findViewById(R.id.fab_calibrate).performClick();
        idle(Duration.ofSeconds(1));
        assertFalse(QiblaFragment.fabMenu.isOpened());
        assertEquals(View.GONE, QiblaFragment.backgroundDimmer.getVisibility());
        click(QiblaFragment.calibrationDialog, R.id.calibration_dismiss);

        openMenu();
        activity.findViewById(R.id.fab_location).performClick();
        idle(Duration.ofSeconds(1));
        assertFalse(QiblaFragment.fabMenu.isOpened());
        // Building Tokyo sets the default zone to Asia/Tokyo and drops the cached settings and
        // London fix; feed then answers the location button's request.
        Place tokyo = new Place(35.6762, 139.6503, "Tokyo", "Asia/Tokyo");
        tokyo.feed();
        idle(Duration.ofSeconds(2));
        assertEquals("Tokyo", QiblaFragment.titleLocationView.getText().toString());
        assertAngle(qibla(tokyo), QiblaFragment.compassView.getNeedleRotation()); // no heading yet: north

        openMenu();
        // A touch at (5, 5), outside the menu, closes it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(Duration.ofSeconds(1));
        assertFalse(QiblaFragment.fabMenu.isOpened());
    }

    /**
     * Each call reports low accuracy anew and expects a shown dialog, so the second call proves a
     * dismissed dialog comes back.
     */
    private Dialog lowAccuracyDialog(MainActivity activity) {
        activity.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        idle(Duration.ofSeconds(1));
        assertTrue(QiblaFragment.calibrationDialog.isShowing());
        return QiblaFragment.calibrationDialog;
    }

    /**
     * Checks both that the dialog closed and that QiblaFragment cleared its reference to it.
     */
    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        assertNull(QiblaFragment.calibrationDialog);
    }

    private static void openMenu() {
        QiblaFragment.fabMenu.open(false);
        idle(Duration.ofSeconds(1));
        assertTrue(QiblaFragment.fabMenu.isOpened());
    }

    /** More readings than the tilt check waits for (one check per 52). */
    private void hold(float[] gravity) {
        for (int i = 0; i < 53; i++) {
            send(accelerometer, gravity);
        }
        idle(Duration.ofSeconds(1));
    }

    /**
     * Each event gets its own copy of the array, so nothing done to event values can change the
     * shared constants; every event carries timestamp 1.
     */
    private static void send(Sensor sensor, float[] values) {
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values.clone()).setTimestamp(1).build());
    }

    private static SensorManager sensors() {
        return Place.app().getSystemService(SensorManager.class);
    }

    /**
     * adhan's Qibla bearing for the place, in degrees clockwise from north.
     */
    private static double qibla(Place place) {
        return new Qibla(new Coordinates(place.latitude, place.longitude)).direction;
    }

    /**
     * The difference is folded into -180..180 before comparing. For actual 10 and expected 350:
     * -340 % 360 = -340, +540 = 200, % 360 = 200, -180 = 20, a 20-degree miss. The +540 keeps
     * Java's signed remainder from going negative.
     */
    private static void assertAngle(double expected, double actual) {
        assertEquals(0, ((actual - expected) % 360 + 540) % 360 - 180, 1);
    }
}
