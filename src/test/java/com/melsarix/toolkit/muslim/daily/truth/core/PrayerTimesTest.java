/*
 * Checks that PrayerTimes.hasPassed compares an hh:mm a time with the clock on now's own day and
 * in now's zone.
 */
package com.melsarix.toolkit.muslim.daily.truth.core;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrayerTimesTest {

    @Test
    public void hasPassedReadsTheShownTimeOnNowsDayInNowsZone() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        now.set(2026, Calendar.MARCH, 10, 14, 30, 20);
        // A time twenty seconds ago in the same minute counts as passed; 11:59 PM lies later that
        // day, not yesterday; unreadable text is never passed.
        assertTrue(PrayerTimes.hasPassed("02:30 PM", now));
        assertTrue(PrayerTimes.hasPassed("12:05 AM", now));
        assertFalse(PrayerTimes.hasPassed("02:31 PM", now));
        assertFalse(PrayerTimes.hasPassed("11:59 PM", now));
        assertFalse(PrayerTimes.hasPassed("soon", now));
    }
}
