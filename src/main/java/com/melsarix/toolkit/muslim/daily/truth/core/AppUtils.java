/*
 * Static helpers behind the prayer-times screens and widgets: Calendar month and day names,
 * ordinal suffixes and locale digits, a network check, and ringtone labels. Its other job is to
 * keep the saved city in step with the screen. City lookup starts in ensureCityDetected or
 * detectCityFromLocation, which either runs CityLookupTask or clears the saved city. After that,
 * updateCityViews, updateCityLabels and updateWidgets copy the stored name into the static views
 * of NamazFragment and QiblaFragment and into placed widgets. Every city read goes through
 * PrayerSettings, so a PrayerSettings instance must be built before these methods run.
 */
package com.melsarix.toolkit.muslim.daily.truth.core;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.melsarix.toolkit.muslim.daily.truth.listeners.NamazFragment;
import com.melsarix.toolkit.muslim.daily.truth.listeners.QiblaFragment;
import com.melsarix.toolkit.muslim.daily.truth.widget.NamazWidgetDarkProvider;
import com.melsarix.toolkit.muslim.daily.truth.widget.NamazWidgetProvider;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.Calendar;
import java.util.Locale;

public class AppUtils {
    private static Typeface typeface = null;


    /**
     * Expects a Calendar month constant from JANUARY (0) to DECEMBER (11); for example,
     * Calendar.MARCH gives "March". Any other value, such as 12 or -1, matches no case and returns
     * "".
     */
    public static String getMonthName(int i) {

        String monthName = "";

        switch (i) {
            case Calendar.JANUARY:
                monthName = "January";
                break;
            case Calendar.FEBRUARY:
                monthName = "February";
                break;
            case Calendar.MARCH:
                monthName = "March";
                break;
            case Calendar.APRIL:
                monthName = "April";
                break;
            case Calendar.MAY:
                monthName = "May";
                break;
            case Calendar.JUNE:
                monthName = "June";
                break;
            case Calendar.JULY:
                monthName = "July";
                break;
            case Calendar.AUGUST:
                monthName = "August";
                break;
            case Calendar.SEPTEMBER:
                monthName = "September";
                break;
            case Calendar.OCTOBER:
                monthName = "October";
                break;
            case Calendar.NOVEMBER:
                monthName = "November";
                break;
            case Calendar.DECEMBER:
                monthName = "December";
                break;
        }
        return monthName;
    }


    /**
     * Reads the city from PrayerSettings into the title and icon on the Namaz page. A null or
     * empty name clears the text and hides the icon. Each view is null-checked because the
     * fragment's static fields stay null until it has built its layout. If the title view is null,
     * the first branch runs even when a city is saved, so the icon is hidden.
     */
    public static void updateCityViews() {
        String cityName = PrayerSettings.getCityName();
        if (cityName == null || cityName.equals("") || NamazFragment.locationTitle == null) {
            if (NamazFragment.locationTitle != null)
                NamazFragment.locationTitle.setText("");

            if (NamazFragment.locationImage != null) {
                NamazFragment.locationImage.setVisibility(View.GONE);
            }
        } else {

            if (NamazFragment.locationTitle != null)
                NamazFragment.locationTitle.setText(cityName);

            if (NamazFragment.locationImage != null) {
                NamazFragment.locationImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refreshes only widget types that have at least one placed instance, by calling each
     * provider's onUpdate directly with its own id list. The light provider is given the detected
     * title and the dark one null. Any Exception here is caught, so callers such as CityLookupTask
     * continue with their view updates.
     */
    public static void updateWidgets(Context context, String selectedTitle) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            int [] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, NamazWidgetProvider.class));
            if(ids.length > 0)
            {
                NamazWidgetProvider myWidgetProvider = new NamazWidgetProvider(selectedTitle);
                myWidgetProvider.onUpdate(context, appWidgetManager, ids);

            }
            int [] darkIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, NamazWidgetDarkProvider.class));
            if(darkIds.length > 0)
            {
                NamazWidgetDarkProvider myWidgetProvider = new NamazWidgetDarkProvider(null);
                myWidgetProvider.onUpdate(context, appWidgetManager, darkIds);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The number written in the default locale's digits.
     */
    public static String formatNumber(int value) {
        return String.format(Locale.getDefault(), "%d", value);
    }

    /**
     * Shows the saved city beside the new times, on the Namaz Time page and the Qibla page.
     */
    public static void onPrayerTimesUpdated() {
        updateCityViews();
        updateCityLabels();
    }

    public static void noOp(String TAG, String msg) {
    }

    /**
     * Returns true only when an active network exists and reports connected. No active network, or
     * an exception such as a SecurityException without network-state permission, gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo netInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                return true;
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    public static String[] getRingtoneInfo(Uri uri, Context context) {
        String displayName = "";
        String path = "";
        String scheme = uri.getScheme();
        path = uri.getPath();
        if (path.equals("/system/ringtone")) {
            displayName = context.getString(R.string.default_ringtone);
            return new String[]{displayName, path};
        } else if (scheme.equals("file")) {
            displayName = uri.getLastPathSegment();
        } else if (scheme.equals("content")) {
            String projection[] = {
                    MediaStore.MediaColumns.TITLE
            };
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // The cursor is only read when it has rows, and it is closed on both paths before
            // returning.
            if (cursor != null && cursor.getCount() != 0) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
                cursor.moveToFirst();
                displayName = cursor.getString(columnIndex);
            }
            if (cursor != null)
                cursor.close();
        }

        return new String[]{displayName, uri.getPath()};
    }

    /**
     * Takes Calendar.DAY_OF_WEEK values, SUNDAY (1) to SATURDAY (7), and returns a three-letter
     * English name; other values give "".
     */
    public static String getDayName(int dayOfWeek) {
        String dayName = "";

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayName = "Sun";
                break;
            case Calendar.MONDAY:
                dayName = "Mon";
                break;
            case Calendar.TUESDAY:
                dayName = "Tue";
                break;
            case Calendar.WEDNESDAY:
                dayName = "Wed";
                break;
            case Calendar.THURSDAY:
                dayName = "Thu";
                break;
            case Calendar.FRIDAY:
                dayName = "Fri";
                break;
            case Calendar.SATURDAY:
                dayName = "Sat";
                break;
        }
        return dayName;
    }


    /**
     * Mirrors updateCityViews for the Qibla page's title and icon, with the same null and empty
     * rules and the same null checks on the static views.
     */
    public static void updateCityLabels() {
        String cityName = PrayerSettings.getCityName();
        if (cityName == null || cityName.equals("") || QiblaFragment.titleLocationView == null) {
            if (QiblaFragment.titleLocationView != null)
                QiblaFragment.titleLocationView.setText("");

            if (QiblaFragment.titleLocationImage != null) {
                QiblaFragment.titleLocationImage.setVisibility(View.GONE);
            }
        } else {

            if (QiblaFragment.titleLocationView != null)
                QiblaFragment.titleLocationView.setText(cityName);

            if (QiblaFragment.titleLocationImage != null) {
                QiblaFragment.titleLocationImage.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Starts a lookup only while no city name is stored, so a city already saved is kept until
     * something clears it.
     */
    public static void ensureCityDetected(Context context) {
        String cityName = PrayerSettings.getCityName();
        if (cityName == null || cityName.equals("")) {
            detectCityFromLocation(context);
        }
    }

    /**
     * Numbers whose last two digits are 11 to 13 always take "th", and otherwise the last digit
     * picks from the table. For example, 112 gives k = 12 and so "112th", while 23 gives 23 % 10 =
     * 3 and so "23rd".
     */
    public static String getOrdinalSuffix(int value) {
        int k = value % 100;
        String[] suffixs = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};

        switch (k) {
            case 11:
            case 12:
            case 13:
                return value + "th";
        }
        return value + suffixs[value % 10];
    }

    /**
     * Trigger an async task for getting the current address from the current coordinate (latitude + longitude)
     */
    public static void detectCityFromLocation(Context context) {
        try {
            // Offline, the stored city is set to "" and the time zone to null, so
            // PrayerSettings.getTimeZone falls back to the device default. Both city views are
            // then refreshed so they hide the stale name. Any exception from starting the task or
            // showing the toast is caught here.
            if (isNetworkAvailable(context)) {
                // Try to get the string address for the stored coordinate.
                new CityLookupTask(context).execute();
            } else {
                Toast.makeText(context, context.getString(R.string.city_error), Toast.LENGTH_LONG).show();
                PrayerSettings.saveCityName("");
                PrayerSettings.saveTimeZone(null);
                AppUtils.updateCityViews();
                AppUtils.updateCityLabels();
            }
        } catch (Exception ex) {

        }

    }

}
