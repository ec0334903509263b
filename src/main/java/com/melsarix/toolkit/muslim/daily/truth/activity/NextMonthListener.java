package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

class NextMonthListener implements View.OnClickListener {

    final FullMonthNamazActivity activity;

    final GregorianCalendar gregCalendar;
    final Calendar calendar;

    NextMonthListener(final FullMonthNamazActivity activity, final GregorianCalendar gregCalendar, final Calendar calendar) {
        this.activity = activity;
        this.gregCalendar = gregCalendar;
        this.calendar = calendar;
    }

    /**
     * Moves both shared calendars one month on and back to day 1, then reloads; day 1 keeps the
     * month step from skipping past short months.
     */
    @Override
    public void onClick(View v) {
        gregCalendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        gregCalendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.DATE, 1);
        new MonthLoadTask(activity).execute(calendar, gregCalendar);
    }
}
