/*
 * Reports whether the device declares accelerometer or compass hardware, and returns false when
 * there is no PackageManager.
 */
package compass;

import android.content.Context;
import android.content.pm.PackageManager;

public class SensorSupport {
    public static boolean hasAccelerometer(Context c) {
        return c.getPackageManager() != null && c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    public static boolean hasCompass(Context c) {
        return c.getPackageManager() != null && c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }
}
