package com.melsarix.toolkit.muslim.daily.truth;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * A place the device stands at: its fix comes from Robolectric's location manager and its city
 * from Robolectric's geocoder; the device's time zone is the place's.
 */
public class Place {
    final double latitude;
    final double longitude;
    final String city;
    /**
     * The started MainActivity's controller, to stop it before a restart.
     */
    public ActivityController<MainActivity> app;

    /**
     * Sets the JVM default zone, so every later time in the test is written in this place's zone.
     */
    public Place(double latitude, double longitude, String city, String timeZone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
        // Building a Place also drops the cached preferences, database and last fix, even while an
        // activity is running.
        forgetApp();
    }

    /**
     * Robolectric gives each test a new application, but the app's own statics outlive it: the
     * cached preferences and database, and the last fix, are dropped so each test starts new.
     */
    static void forgetApp() {
        try {
            // Each pair is a class under the app's package and one of its static fields.
            for (String[] field : new String[][]{{"core.PrayerSettings", "prefs"}, {"core.SettingsDatabase", "instance"}}) {
                java.lang.reflect.Field f = Class.forName("com.melsarix.toolkit.muslim.daily.truth." + field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                // A Closeable is closed before it is dropped, so the old one is not left open.
                if (f.get(null) instanceof java.io.Closeable) {
                    ((java.io.Closeable) f.get(null)).close();
                }
                f.set(null, null);
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            // A renamed class or field fails the test at once rather than carrying state into the
            // next test.
            throw new AssertionError(e);
        }
        com.melsarix.toolkit.muslim.daily.truth.core.LocationTracker.lastLocation = null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants location, turns GPS on, runs background tasks in line, starts MainActivity and feeds
     * it the fix.
     */
    public MainActivity startApp() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Background tasks run inline, so the geocode of a fix finishes within feed().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        feed();
        return app.get();
    }

    /**
     * The geocoder answers with this place's city, and the location manager gives its fix.
     */
    public void feed() {
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // Set before the fix, so the app's geocode of that fix gets this city.
        PlaceGeocoder.addresses = Collections.singletonList(address);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
        // Runs what the fix posted to the main thread, so the page is updated when feed() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LocationManager locationManager() {
        return app().getSystemService(LocationManager.class);
    }
}
