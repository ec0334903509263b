/*
 * Moves the two calendars it shares with FullMonthNamazActivity one month forward and starts a new
 * MonthLoadTask for them, so each click builds on the month the last one reached.
 */
package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

class NextMonthListener implements View.OnClickListener {

    final FullMonthNamazActivity activity;

    final GregorianCalendar hijriCalendar;
    final Calendar calendar;

    NextMonthListener(final FullMonthNamazActivity activity, final GregorianCalendar hijriCalendar, final Calendar calendar) {
        this.activity = activity;
        this.hijriCalendar = hijriCalendar;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        hijriCalendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        // Day 1 is set after the move, so a date of 31 January would first become the end of
        // February and then day 1.
        hijriCalendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.DATE, 1);
        new MonthLoadTask(activity).execute(calendar, hijriCalendar);
    }
}
