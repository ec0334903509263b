/*
 * Turns accelerometer and magnetometer readings into a compass heading and a hint about how the
 * phone is held. Each sensor event stores the latest reading, builds a rotation matrix, remaps it
 * for the screen rotation and extracts azimuth, pitch and roll. While MainActivity is on page 0,
 * every 52nd event checks pitch against the screen rotation and fades QiblaFragment's orientation
 * message in or out. Magnetometer accuracy updates the static accuracyLow flag, which
 * CompassAnimationListener reads. Sensors are registered in onResume and unregistered in onPause,
 * so readings arrive only while the activity is in the foreground.
 */
package compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.listeners.QiblaFragment;

public class CompassActivity extends AppCompatActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor magnetometer, accelerometer;
    /**
     * A 3x3 rotation matrix stored row by row, as SensorManager.getRotationMatrix fills it.
     */
    private float[] rotationMatrix = new float[9];
    private float[] remappedMatrix = new float[9];
    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];
    private float[] orientation = new float[3];
    private float azimuth;
    /**
     * About 180/pi; it converts pitch from radians to degrees.
     */
    final float degreesPerRadian = 57.29578F;
    /**
     * Static so CompassAnimationListener can read and clear it; set true for any magnetometer
     * accuracy below HIGH.
     */
    public static boolean accuracyLow;
    /**
     * Counts sensor events between two orientation checks.
     */
    int rotationSamples = 0;

    /**
     * getOrientation gives azimuth from -180 to 180 degrees; negative values are moved into 180 to
     * 360, so -90 becomes 180 + (180 - 90) = 270.
     */
    private float normalizeAzimuth(float degrees) {
        return degrees >= 0 && degrees <= 180 ? degrees : 180 + (180 + degrees);
    }

    /**
     * Only the accelerometer and magnetometer are kept; events from other sensor types change
     * nothing.
     */
    private void storeSensorValues(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticValues = event.values;
                break;
        }
    }

    /**
     * Fades between fully transparent and 0.85 alpha over 200 ms; the visibility is set right
     * after the animation starts, so the end state holds once it finishes.
     */
    public static void fadeView(boolean show, View view) {
        if (show) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 0.85f);
            anim.setStartOffset(0);
            anim.setDuration(200);
            view.startAnimation(anim);
            view.setVisibility(View.VISIBLE);
        } else {
            AlphaAnimation anim = new AlphaAnimation(0.85f, 0.0f);
            anim.setStartOffset(0);
            anim.setDuration(200);
            view.startAnimation(anim);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only while the message is invisible, so repeated calls do not restart the fade; the
     * dimmer changes only while the FAB menu is closed.
     */
    private void showIndicator() {
        if (QiblaFragment.compassAvailable && QiblaFragment.compassView != null && QiblaFragment.orientationMessage != null) {
            if (QiblaFragment.orientationMessage.getVisibility() == View.INVISIBLE) {
                fadeView(true, QiblaFragment.orientationMessage);
                if (QiblaFragment.fabMenu != null && !QiblaFragment.fabMenu.isOpened())
                    QiblaFragment.setDimmerVisible(true);
            }
        }
    }

    private void hideIndicator() {
        if (QiblaFragment.compassAvailable && QiblaFragment.compassView != null && QiblaFragment.orientationMessage != null) {
            if (QiblaFragment.orientationMessage.getVisibility() == View.VISIBLE) {
                fadeView(false, QiblaFragment.orientationMessage);
                if (QiblaFragment.fabMenu != null && !QiblaFragment.fabMenu.isOpened())
                    QiblaFragment.setDimmerVisible(false);
            }
        }
    }

    /**
     * Remaps the axes for each of the four screen rotations; any other value leaves remappedMatrix
     * as it was.
     */
    private void remapForRotation() {
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Z, SensorManager.AXIS_Y, remappedMatrix);
                break;
            case Surface.ROTATION_90:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_Z, remappedMatrix);
                break;
            case Surface.ROTATION_180:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Z, SensorManager.AXIS_MINUS_Y, remappedMatrix);
                break;
            case Surface.ROTATION_270:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_Z, remappedMatrix);
                break;
        }
    }

    public float getAzimuth() {
        return azimuth;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        try {
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // Only the magnetometer affects the flag; only HIGH accuracy clears it.
                if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                    accuracyLow = false;
                } else {
                    accuracyLow = true;
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDefaultSensor returns null on a device without that sensor.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    }

    @Override
    protected void onPause() {        // Unregister sensors onPause
        super.onPause();
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
    }

    @Override
    protected void onResume() {     // Register sensors onResume
        super.onResume();
        // SENSOR_DELAY_GAME gives a fairly high event rate, which is why orientation checks are
        // spaced out by rotationSamples.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        storeSensorValues(event);

        // No inclination matrix is needed, so null is passed; the last stored reading of each
        // sensor is combined.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
        remappedMatrix = rotationMatrix;
        remapForRotation();
        SensorManager.getOrientation(remappedMatrix, orientation);
        if (MainActivity.getCurrentPage() == 0) {
            // The post-increment makes the check run when the counter was 51, so the check runs on
            // every 52nd event and the counter then restarts at 0.
            if (rotationSamples++ > 50) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                rotationSamples = 0;
                double pitch = orientation[1] * degreesPerRadian;
                double roll = orientation[2] * degreesPerRadian;
                // Example in portrait: a pitch of -20 hides the message, and -45 or 10 shows it;
                // at 270 it is always shown, at 90 it shows below 50 degrees of pitch, and at 180
                // it is always hidden.
                if (((pitch < -36 || pitch > 7) && rotation == Surface.ROTATION_0) || rotation == Surface.ROTATION_270 || (rotation == Surface.ROTATION_90 && (pitch < 50 || pitch < 46)))
                    showIndicator();
                else
                    hideIndicator();
            }
        }

        // The heading is updated on every event, whatever page is showing.
        azimuth = normalizeAzimuth((float) Math.toDegrees(orientation[0]));

    }

}
