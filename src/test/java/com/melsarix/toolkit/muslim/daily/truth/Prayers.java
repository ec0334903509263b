package com.melsarix.toolkit.muslim.daily.truth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.b.a.HijriCalendar;
import com.batoulapps.adhan.*;
import com.batoulapps.adhan.data.DateComponents;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.*;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For the page's and the month's tests: a fresh start, a place, adhan's answers written as the app does. */
public final class Prayers {
    public static final double LAT = 21.4;

    /**
     * FreshApp's reset, and FileProvider's cache of the first application's cache dir (no public way
     * to forget it; a later test's share fails on it).
     */
    public static void reset() throws Exception {
        FreshApp.reset();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Hours east of GMT (-12..12) of a zone whose today is not a Hijri month's last day. */
    public static int offset() {
        // Across offsets -12..12 the local dates span at most two consecutive days, and only one
        // of them can end a month. So some offset always qualifies.
        for (int h = -12; h <= 12; h++) {
            if (HijrahDate.from(today(h).plusDays(1)).get(ChronoField.DAY_OF_MONTH) > 1) {
                return h;
            }
        }
        throw new AssertionError("a 24-hour span holds two days");
    }

    /** A place on the zone's meridian, off the date line (where adhan's days slip). */
    public static Place place(int offset) {
        // The city name is only what the geocoder will answer.
        return new Place(LAT, lon(offset), "Qalat", zone(offset));
    }

    public static double lon(int offset) {
        // 15 degrees per hour puts the place on the zone's meridian. It is clamped so that ±12
        // stays off ±180: offset 12 gives 180, which is kept at 172.
        return Math.max(-172, Math.min(172, 15 * offset));
    }

    public static String zone(int offset) {
        // Offset 3 gives "GMT+03:00" and -5 gives "GMT-05:00". %+03d always writes the sign and
        // two digits.
        return String.format(Locale.ROOT, "GMT%+03d:00", offset);
    }

    public static LocalDate today(int offset) {
        return LocalDate.now(ZoneOffset.ofHours(offset));
    }

    /** adhan's times with the app's defaults (Muslim World League, Shafi). */
    public static PrayerTimes times(double lat, double lon, LocalDate day) {
        CalculationParameters mwl = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
        // Shafi, the app's default; the madhab decides Asr.
        mwl.madhab = Madhab.SHAFI;
        // Built from the LocalDate's fields, so the day does not depend on the JVM's default zone.
        return new PrayerTimes(new Coordinates(lat, lon), new DateComponents(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), mwl);
    }

    /** A time as the page writes it: "hh:mm a" in the zone. */
    public static String hhmm(Date time, int offset) {
        // Locale.US so AM/PM are written in English whatever the default locale.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone(offset)));
        return format.format(time);
    }

    /** The six times as the page writes them, Fajr to Isha. */
    public static String[] shown(PrayerTimes t, int offset) {
        return Stream.of(t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha).map(time -> hhmm(time, offset)).toArray(String[]::new);
    }

    /** Checks the chooser a share started (a .png image in the cache dir, by FileProvider), returns from it. */
    public static File chooserReturned(Activity activity, int requestCode, String imagePath) throws IOException {
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The image travels in the intent the chooser wraps, not on the chooser intent itself.
        Uri stream = ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File image = new File(imagePath);
        assertEquals("content://lite.com.ninja.toolkit.muslim.daily.truth", stream.getScheme() + "://" + stream.getAuthority());
        assertEquals(image.getName(), stream.getLastPathSegment());
        // The file must sit directly in the cache dir, not in a subfolder.
        assertEquals(activity.getCacheDir(), image.getParentFile());
        assertTrue(image.exists() && image.getName().endsWith(".png"));
        // Answers the chooser as if the user had picked a target.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        return image;
    }

    /** A Gregorian date as the page writes it: "5 December 2026". */
    public static String greg(LocalDate day) {
        // The month name follows the default locale, so this matches the page only while both use
        // the same one.
        return DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.getDefault()).format(day);
    }

    /** A Hijri date as the page writes it: "3 Rajab 1448". */
    public static String hijri(LocalDate day) {
        HijrahDate date = HijrahDate.from(day);
        // MONTH_NAMES is indexed from 0 and HijrahDate months run 1..12, hence the -1.
        return date.get(ChronoField.DAY_OF_MONTH) + " " + HijriCalendar.MONTH_NAMES.get(date.get(ChronoField.MONTH_OF_YEAR) - 1) + " " + date.get(ChronoField.YEAR);
    }
}
