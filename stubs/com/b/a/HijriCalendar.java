// Stand-in for the Hijri calendar library: Hijri day, month name and year of a Gregorian date.
package com.b.a;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Converts a calendar's date, moved by a number of days, to the Hijri (Umm al-Qura) calendar.
 * The given Calendar is never changed.
 */
public class HijriCalendar {
    /** The twelve Hijri month names, in order. */
    public static final List<String> MONTH_NAMES = Collections.unmodifiableList(Arrays.asList(
            "Muharram", "Safar", "Rabi al-Awwal", "Rabi al-Thani", "Jumada al-Ula", "Jumada al-Akhirah",
            "Rajab", "Shaban", "Ramadan", "Shawwal", "Dhul Qadah", "Dhul Hijjah"));

    private static HijrahDate hijri(Calendar cal, int days) {
        LocalDate date = LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
        return HijrahDate.from(date.plusDays(days));
    }

    /** Hijri day of month. */
    public static String day(Calendar cal, int days) {
        return String.valueOf(hijri(cal, days).get(ChronoField.DAY_OF_MONTH));
    }

    /** Hijri month name, one of {@link #MONTH_NAMES}. */
    public static String monthName(Calendar cal, int days) {
        return MONTH_NAMES.get(hijri(cal, days).get(ChronoField.MONTH_OF_YEAR) - 1);
    }

    /** Hijri year. */
    public static String year(Calendar cal, int days) {
        return String.valueOf(hijri(cal, days).get(ChronoField.YEAR));
    }
}
