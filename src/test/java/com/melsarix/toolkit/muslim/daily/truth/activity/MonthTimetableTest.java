/*
 * Checks the month timetable opened from the main page: one row per day with ordinal Gregorian and
 * Hijri days, a Gregorian header and a two-month Hijri header, and today's highlighted row with
 * adhan's times. It also checks that the arrows turn months, that a Hijri adjustment reaches each
 * row, and the share flow. The @Before method picks a zone where today is not a Hijri month's last
 * day, starts the app there and clicks the calendar button. It then builds FullMonthNamazActivity
 * from the intent MainActivity started. Each test drives that month activity through its arrows
 * and reads rows from R.id.tableLayout2.
 */
package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.HijriCalendar;
import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.PlaceGeocoder;
import com.melsarix.toolkit.muslim.daily.truth.Prayers;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.*;
import java.time.chrono.HijrahDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.stream.IntStream;

import static com.melsarix.toolkit.muslim.daily.truth.Prayers.LAT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp", shadows = PlaceGeocoder.class)
public class MonthTimetableTest {
    /**
     * Hours east of GMT from Prayers.offset; it fixes the place's longitude, the zone the app runs
     * in and what today is.
     */
    int offset;
    LocalDate today;
    MainActivity main;
    FullMonthNamazActivity month;

    @Before
    public void openFromThePage() throws Exception {
        Prayers.reset();
        offset = Prayers.offset();
        main = Prayers.place(offset).startApp();
        today = Prayers.today(offset);
        main.findViewById(R.id.cal).performClick();
        // The month activity is built from the exact intent the page started, so it gets whatever
        // extras the page put in it.
        month = Robolectric.buildActivity(FullMonthNamazActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageOpensTheMonthWithEveryDayTodayMarkedAndArrowsTurnIt() {
        for (int opener : new int[]{R.id.cal, R.id.all_month_grid, R.id.today_hijri_date}) {
            main.findViewById(opener).performClick();
            assertEquals(month.getComponentName(), shadowOf(main).getNextStartedActivity().getComponent());
        }
        YearMonth current = YearMonth.from(today);
        assertMonth(current);
        // Rows are in day order, so today's row sits at index day of month minus one.
        View row = rows().getChildAt(today.getDayOfMonth() - 1);
        assertEquals(1, markedRows());
        assertEquals(Color.parseColor("#9db7ff"), ((ColorDrawable) row.findViewById(R.id.day).getBackground()).getColor());
        String[] times = Prayers.shown(Prayers.times(LAT, Prayers.lon(offset), today), offset);
        // The table has no Sunrise column, so cell i reads shown index 0 for Fajr and i + 1 after
        // it: Dhuhr, cell 1, reads times[2]. The table writes hours without a leading zero, so
        // 05:12 AM is expected as 5:12 AM.
        int[] cells = {R.id.fajr, R.id.dhuhr, R.id.asr, R.id.maghrib, R.id.isha}; // no Sunrise column
        for (int i = 0; i < cells.length; i++) {
            assertEquals(times[i == 0 ? 0 : i + 1].replaceFirst("^0", ""), text(row, cells[i]));
        }
        turn(R.id.calendar_right_arrow, 1);
        assertMonth(current.plusMonths(1));
        // Two left clicks from the next month land on the month before the current one.
        turn(R.id.calendar_left_arrow, 2);
        assertMonth(current.minusMonths(1));
    }

    @Test
    public void leapFebruaryHas29DaysInOrder() {
        YearMonth current = YearMonth.from(today);
        YearMonth february = YearMonth.of(current.getYear(), 2);
        // Finds the first leap February strictly after the current month. Example: from a month
        // after February in year Y with Y + 2 leap, February of Y is not after it, Y + 1 is not
        // leap, and Y + 2 ends the loop.
        while (!february.isAfter(current) || !february.isLeapYear()) {
            february = february.plusYears(1);
        }
        // One right click per month between them: from March of Y to February of Y + 2 that is 23
        // clicks.
        turn(R.id.calendar_right_arrow, (int) current.until(february, ChronoUnit.MONTHS));
        assertMonth(february);
    }

    @Test
    public void monthStartingInDhulHijjahIsHeadedDhulHijjahMuharram() {
        HijrahDate first;
        int steps = 0;
        // Counts Gregorian months ahead until one whose 1st falls in Hijri month 12.
        do {
            first = HijrahDate.from(YearMonth.from(today).plusMonths(++steps).atDay(1));
        } while (first.get(ChronoField.MONTH_OF_YEAR) != 12);
        turn(R.id.calendar_right_arrow, steps);
        // The year shown is the Hijri year of the 1st, in Dhul Hijjah, not the following year that
        // Muharram begins.
        assertEquals("Dhul Hijjah - Muharram " + first.get(ChronoField.YEAR), header(R.id.hijri_month));
    }

    @Test
    public void hijriAdjustmentAcrossTheNewYearKeepsEachDaysYear() {
        // This is saved after the month was opened; the rows checked below are the ones drawn
        // after the arrows turn to January.
        PrayerSettings.saveHijriAdjustment("One day before");
        YearMonth current = YearMonth.from(today);
        YearMonth january = YearMonth.of(current.getYear() + 1, 1);
        turn(R.id.calendar_right_arrow, (int) current.until(january, ChronoUnit.MONTHS));
        for (int day = 1; day <= 31; day++) {
            // One day before makes each row show the Hijri day of the previous Gregorian date:
            // January 1st shows the Hijri day of December 31st.
            int hijriDay = HijrahDate.from(january.atDay(day).minusDays(1)).get(ChronoField.DAY_OF_MONTH);
            assertEquals(ordinal(hijriDay), text(rows().getChildAt(day - 1), R.id.hijri));
        }
        // One more turn checks that February's rows and headers still come out right after the
        // adjustment.
        turn(R.id.calendar_right_arrow, 1);
        assertMonth(january.plusMonths(1));
    }

    @Test
    public void shareSendsTheTableAsTheImageItNamesAndTheResultRemovesIt() throws Exception {
        // Storage is granted up front so that share goes straight to the chooser, which the month
        // activity starts with request code 9221.
        shadowOf(month.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        month.findViewById(R.id.share).performClick();
        File image = Prayers.chooserReturned(month, 9221, FullMonthNamazActivity.sharedImagePath);
        // Returning from the chooser deletes the image the share wrote.
        assertFalse(image.exists());
    }

    /** A row per day in order, and both headers, for the month shown. */
    void assertMonth(YearMonth shown) {
        assertEquals(shown.lengthOfMonth(), rows().getChildCount());
        for (int day = 1; day <= shown.lengthOfMonth(); day++) {
            assertEquals(ordinal(day), text(rows().getChildAt(day - 1), R.id.greg));
        }
        assertEquals(shown.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + shown.getYear(), header(R.id.greg_month));
        HijrahDate first = HijrahDate.from(shown.atDay(1));
        // The Hijri header names the month of the 1st and the one after it. m % 12 wraps month 12
        // to index 0, so Dhul Hijjah is followed by Muharram, while month 3 gives names 2 and 3.
        int m = first.get(ChronoField.MONTH_OF_YEAR);
        assertEquals(HijriCalendar.MONTH_NAMES.get(m - 1) + " - " + HijriCalendar.MONTH_NAMES.get(m % 12) + " " + first.get(ChronoField.YEAR), header(R.id.hijri_month));
    }

    long markedRows() {
        // Rows whose day cell has any background; only today's is expected to have one.
        return IntStream.range(0, rows().getChildCount()).filter(i -> rows().getChildAt(i).findViewById(R.id.day).getBackground() != null).count();
    }

    void turn(int arrow, int times) {
        for (int i = 0; i < times; i++) {
            month.findViewById(arrow).performClick();
            // Idles after each click so the table is rebuilt before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    ViewGroup rows() {
        return (ViewGroup) month.findViewById(R.id.tableLayout2);
    }

    static String ordinal(int day) {
        // 11 to 13 take th; otherwise the last digit picks the suffix: 22 gives ends[2], 22nd; 12
        // gives 12th; 30 gives 30th.
        String[] ends = {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
        return day + (day >= 11 && day <= 13 ? "th" : ends[day % 10]);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String header(int id) {
        return ((TextView) month.findViewById(id)).getText().toString();
    }
}
