/*
 * Reverse-geocodes the coordinate saved in PrayerSettings into a city name off the main thread,
 * then publishes it on the main thread. doInBackground asks Geocoder for at most one English
 * address. onPostExecute takes the first non-empty field from locality, sub-locality, admin area,
 * sub-admin area and feature name, in that order. It saves that name, refreshes widgets and both
 * city views, then saves a time zone ID. With no address or no usable name, it builds a
 * QiblaLoader from the saved coordinate instead.
 */
package com.melsarix.toolkit.muslim.daily.truth.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class CityLookupTask extends AsyncTask<Void, Void, List<Address>> {

    final Context context;

    CityLookupTask(Context context) {
        this.context = context;
    }

    @Override
    protected List<Address> doInBackground(Void... params) {
        // A null location (nothing saved, or exactly 0,0) skips the geocoder and returns null. A
        // geocoder exception, such as an IOException when no geocoding service answers, is printed
        // and also returns null.
        Location lastKnownLocation = PrayerSettings.getLocation();
        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
        List<Address> addresses = null;
        try {
            if (lastKnownLocation != null)
                addresses = geocoder.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
        } catch (Exception badLocEx) {
            badLocEx.printStackTrace();
        }
        return addresses;
    }

    @Override
    protected void onPostExecute(List<Address> addresses) {

        // Each fallback step runs only while the previous field was null or empty. For example, an
        // address with no locality but sub-locality "X" yields "X".
        if (addresses != null && !addresses.isEmpty()) {
            Address detectedAddress = addresses.get(0);
            String selectedTitle = detectedAddress.getLocality();

            if (selectedTitle == null || selectedTitle.equals("")) {
                selectedTitle = detectedAddress.getSubLocality();
            }


            if (selectedTitle == null || selectedTitle.equals("")) {
                selectedTitle = detectedAddress.getAdminArea();
            }

            if (selectedTitle == null || selectedTitle.equals("")) {
                selectedTitle = detectedAddress.getSubAdminArea();
            }

            if (selectedTitle == null || selectedTitle.equals("")) {
                selectedTitle = detectedAddress.getFeatureName();
            }

            if (selectedTitle != null) {

                // The name is saved before the refreshes because updateCityViews and
                // updateCityLabels re-read it from PrayerSettings rather than taking it as an
                // argument.
                PrayerSettings.saveCityName(selectedTitle);
                AppUtils.updateWidgets(context, selectedTitle);
                AppUtils.updateCityViews();
                AppUtils.updateCityLabels();

                // Calendar.getInstance(Locale) uses the device's default time zone, so the ID
                // saved here is the device zone; the address locale affects only calendar fields.
                Calendar cal = Calendar.getInstance(addresses.get(0).getLocale());
                TimeZone timeZone = cal.getTimeZone();
                if (timeZone == null) {
                    timeZone = TimeZone.getDefault();
                }
                PrayerSettings.saveTimeZone(timeZone.getID());
            } else {
                // With no usable name, the coordinate is re-read from settings and handed to
                // QiblaLoader. When no coordinate is saved, nothing else happens.
                Location lastKnownLocation = PrayerSettings.getLocation();
                if (lastKnownLocation != null)
                    new QiblaLoader(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), context);
            }

        } else {
            Location lastKnownLocation = PrayerSettings.getLocation();
            if (lastKnownLocation != null)
                new QiblaLoader(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), context);
        }
    }
}
