package com.melsarix.toolkit.muslim.daily.truth.core;

import android.location.Location;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The place the prayer times are computed for, and the test of whether a shown time is past.
 */
public class PrayerTimes {
    /**
     * LocationTracker sets this on each new fix.
     */
    public static Location currentLocation;

    /**
     * Tells whether a "hh:mm a" time, as the Namaz Time page shows it, is already past on now's
     * day. A text that does not parse counts as not passed.
     */
    public static boolean hasPassed(String time, Calendar now) {
        DateFormatSymbols ds = new DateFormatSymbols(Locale.getDefault());
        // Fixed AM/PM strings let "05:30 PM" parse the same way under every locale.
        ds.setAmPmStrings(new String[]{"AM", "PM"});
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", ds);
        format.setTimeZone(now.getTimeZone());
        try {
            Calendar parsed = (Calendar) now.clone();
            // parse fills in only the time; just the hour and minute are copied onto now's date
            // below.
            parsed.setTime(format.parse(time));
            Calendar at = (Calendar) now.clone();
            at.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            at.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // The exact minute does not count as passed: at 17:30:00.000 "05:30 PM" is false, and
            // a millisecond later it is true.
            return now.after(at);
        } catch (ParseException e) {
            return false;
        }
    }
}
