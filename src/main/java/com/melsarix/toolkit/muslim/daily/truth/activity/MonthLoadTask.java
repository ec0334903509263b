/*
 * Loads one month for FullMonthNamazActivity off the UI thread: onPreExecute shows the progress
 * dialog, doInBackground builds the day rows into the activity's monthData, and onPostExecute
 * rebuilds the table, sets both month headers and hides the dialog. It takes the Gregorian
 * calendar and then the Hijri-side calendar as its two parameters and keeps them for
 * onPostExecute.
 */
package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.os.AsyncTask;
import android.widget.TextView;

import com.melsarix.toolkit.muslim.daily.truth.core.AppUtils;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthLoadTask extends AsyncTask {

    final FullMonthNamazActivity activity;


    Calendar calendar;
    GregorianCalendar hijriCalendar;

    public MonthLoadTask(FullMonthNamazActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress();
    }


    @Override
    protected Object doInBackground(Object[] params) {

        // With no parameters, monthData is left as it was.
        if (params.length > 0) {

            calendar = (Calendar) params[0];
            hijriCalendar = (GregorianCalendar) params[1];


            activity.monthData = FullMonthNamazActivity.loadMonthRows(activity, calendar, hijriCalendar);


        }

        return null;
    }


    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (activity.monthData != null) {
            activity.tableLayout.removeAllViews();
            activity.tableLayout.removeAllViewsInLayout();
            activity.populateTable();

            TextView gregMonth = (TextView) activity.findViewById(R.id.greg_month);
            TextView hijriMonth = (TextView) activity.findViewById(R.id.hijri_month);


            // This month name is replaced right after by showMonthHeaders, which adds the year.
            int thisMonth = calendar.get(Calendar.MONTH);
            gregMonth.setText(AppUtils.getMonthName(thisMonth));


            FullMonthNamazActivity.showMonthHeaders(activity, calendar, hijriMonth, gregMonth);
        }

        activity.hideProgress();

    }
}
