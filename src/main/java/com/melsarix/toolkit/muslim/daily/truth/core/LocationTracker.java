package com.melsarix.toolkit.muslim.daily.truth.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.listeners.NamazFragment;
import com.oxygen.muslim.daily.prayer.times.pro.R;

/**
 * Takes one location fix and puts it to use: saves it, looks up the city, recomputes the prayer
 * times and the Qibla bearing. The tag says who asked: "" the first start or the refresh icon,
 * "swipe" pull-to-refresh (whose own spinner is the loading sign), "qibla" the Qibla menu.
 */
public class LocationTracker implements LocationListener {
    /**
     * Replaced on every fix and never cleared in this class.
     */
    public static Location lastLocation;
    /**
     * The tracker waiting for the location permission; MainActivity resumes it once granted.
     */
    private static LocationTracker waiting;
    private final String tag;
    private MainActivity activity;
    private LocationManager locationManager;

    public LocationTracker(String tag) {
        this.tag = tag;
    }

    /**
     * Asks for the permission with request code 101 when it is missing.
     */
    public void start(MainActivity activity) {
        track(activity, 101);
    }

    /**
     * Asks for the permission with request code 102 when it is missing.
     */
    public void requestLocation(MainActivity activity) {
        track(activity, 102);
    }

    public static void resumeLocationUpdates() {
        LocationTracker tracker = waiting;
        // Cleared before the request, so calling resume twice cannot start the same tracker twice.
        waiting = null;
        if (tracker != null) {
            tracker.requestFix();
        }
    }

    private void track(MainActivity activity, int requestCode) {
        this.activity = activity;
        if (!tag.equals("swipe")) {
            MainActivity.showProgressDialog(activity, activity.getString(R.string.loading_location));
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only one tracker can wait; a later request made before the grant replaces it.
            waiting = this;
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            return;
        }
        requestFix();
    }

    /**
     * Listens to GPS, or to the network provider when only that is on. With location turned off
     * it still listens to GPS and opens the location settings (result 9888), so the fix comes as
     * soon as the user turns it on.
     */
    private void requestFix() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = LocationManager.GPS_PROVIDER;
        // GPS is kept when both providers are off, so the settings screen below is opened for it.
        if (!locationManager.isProviderEnabled(provider) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        try {
            // minTime 0 and minDistance 0 take the first fix as soon as it comes;
            // onLocationChanged then removes the listener.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        } catch (SecurityException e) {
            // Without the permission the loading sign is closed and nothing is tracked.
            MainActivity.hideLoading();
            return;
        }
        if (!locationManager.isProviderEnabled(provider)) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9888);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removed first, so each request handles only one fix.
        locationManager.removeUpdates(this);
        // Built on the application context before the static save calls, as QiblaLoader does too.
        new PrayerSettings(activity.getApplicationContext());
        PrayerSettings.saveLocation(location);
        // The last place's time zone no longer holds; the city lookup saves the new one.
        PrayerSettings.saveTimeZone(null);
        lastLocation = location;
        PrayerTimes.currentLocation = location;
        AppUtils.detectCityFromLocation(activity);
        // Runs after the location is saved and set on PrayerTimes, so the times are computed for
        // the new place.
        NamazFragment.refreshNamazTimes();
        new QiblaLoader(location.getLatitude(), location.getLongitude(), activity);
        MainActivity.hideLoading();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
