/*
 * Fills a RemoteViews layout with a title and today's six prayer times, then pushes that single
 * views object to every widget id it is given. Subclasses swap the layout through layout() and the
 * title through title(). A null title leaves the title view as the layout defines it. The times
 * come from AlarmScheduler.timesFor for the current moment in the saved time zone.
 */
package com.melsarix.toolkit.muslim.daily.truth.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.batoulapps.adhan.PrayerTimes;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.melsarix.toolkit.muslim.daily.truth.service.AlarmScheduler;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The light home-screen widget: today's six prayer times for the saved place under the city
 * title. AppUtils.updateWidgets hands it the title a city lookup found; when the system updates
 * it, it shows the saved city.
 */
public class NamazWidgetProvider extends AppWidgetProvider {
    /**
     * The order must match the dates array in onUpdate, because time i is written to view i.
     */
    private static final int[] TIME_VIEWS = {R.id.widget_fajr, R.id.widget_sunrise, R.id.widget_dhuhr,
            R.id.widget_asr, R.id.widget_maghrib, R.id.widget_isha};
    final String title;

    public NamazWidgetProvider() {
        // The system creates the widget through this constructor, so title() falls back to the
        // saved city name.
        this(null);
    }

    public NamazWidgetProvider(String title) {
        this.title = title;
    }

    int layout() {
        return R.layout.namaz_widget;
    }

    String title() {
        return title != null ? title : PrayerSettings.getCityName();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        new PrayerSettings(context.getApplicationContext());
        RemoteViews views = new RemoteViews(context.getPackageName(), layout());
        String city = title();
        if (city != null) {
            views.setTextViewText(R.id.widget_title, city);
        }
        PrayerTimes times = AlarmScheduler.timesFor(Calendar.getInstance(PrayerSettings.getTimeZone()));
        // When no times can be calculated, the time views keep whatever text the layout gives
        // them.
        if (times != null) {
            DateFormatSymbols ds = new DateFormatSymbols(Locale.getDefault());
            // The AM/PM markers are fixed to "AM" and "PM" whatever the locale, so 13:05 shows as
            // "01:05 PM".
            ds.setAmPmStrings(new String[]{"AM", "PM"});
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", ds);
            // Times are shown in the saved zone, not the device's zone.
            format.setTimeZone(PrayerSettings.getTimeZone());
            Date[] dates = {times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.isha};
            for (int i = 0; i < dates.length; i++) {
                views.setTextViewText(TIME_VIEWS[i], format.format(dates[i]));
            }
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
