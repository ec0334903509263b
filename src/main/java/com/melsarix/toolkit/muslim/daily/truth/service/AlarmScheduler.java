package com.melsarix.toolkit.muslim.daily.truth.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One alarm per coming prayer through AlarmManager, each firing PrayerAlarmReceiver, with the
 * times of the stored place and settings; and a daily alarm that restarts RescheduleAlarmService.
 */
public class AlarmScheduler {
    /**
     * The order matches the dates array in schedule. Each index, 0 to 5, is also that prayer's
     * alarm request code, and reset relies on the same codes.
     */
    static final String[] PRAYERS = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};

    /**
     * Lets RescheduleAlarmService run every day just after midnight, so the next day's alarms are
     * set even when the app is not opened.
     */
    public static void init(Context context) {
        // For example, a call at 15:30 on the 3rd gives the 4th at 00:05:00 in the saved time
        // zone.
        Calendar next = Calendar.getInstance(PrayerSettings.getTimeZone());
        next.add(Calendar.DATE, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 5);
        next.set(Calendar.SECOND, 0);
        // Request code 100 stays clear of the prayer codes 0 to 5. An equal PendingIntent replaces
        // the earlier repeating alarm instead of adding a second one.
        PendingIntent service = PendingIntent.getService(context, 100,
                new Intent(context, RescheduleAlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The alarm is inexact, so the system may shift the daily run.
        alarmManager(context).setInexactRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
    }

    /**
     * Sets an alarm for each of today's prayers still to come or, once Isha has passed, for each of
     * tomorrow's, starting at its Fajr. Nothing is set without a saved place or times.
     */
    public static void schedule(Context context, boolean ishaPassed) {
        Calendar day = Calendar.getInstance(PrayerSettings.getTimeZone());
        if (ishaPassed) {
            day.add(Calendar.DATE, 1);
        }
        PrayerTimes times = timesFor(day);
        if (times == null) {
            return;
        }
        Date[] dates = {times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.isha};
        DateFormatSymbols ds = new DateFormatSymbols(Locale.getDefault());
        // AM and PM stay in these letters whatever the locale, while the digits follow the default
        // locale.
        ds.setAmPmStrings(new String[]{"AM", "PM"});
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", ds);
        // Times are formatted in the saved time zone, the same zone the day was taken in.
        format.setTimeZone(PrayerSettings.getTimeZone());
        long now = System.currentTimeMillis();
        for (int i = 0; i < PRAYERS.length; i++) {
            // Prayers already past are skipped. When the day is tomorrow, all six lie ahead.
            if (dates[i].getTime() > now) {
                Intent intent = new Intent(context, PrayerAlarmReceiver.class)
                        .putExtra("namazName", PRAYERS[i])
                        .putExtra("namazTime", format.format(dates[i]));
                // The request code is the prayer index, so a new schedule replaces each prayer's
                // earlier alarm.
                alarmManager(context).setExact(AlarmManager.RTC_WAKEUP, dates[i].getTime(), pendingAlarm(context, i, intent));
            }
        }
    }

    /**
     * Cancels the six prayer alarms.
     */
    public static void reset(Context context) {
        for (int i = 0; i < PRAYERS.length; i++) {
            // PendingIntent matching ignores extras, so a bare intent with the same code and
            // receiver cancels the alarm that was set with extras.
            alarmManager(context).cancel(pendingAlarm(context, i, new Intent(context, PrayerAlarmReceiver.class)));
        }
    }

    /**
     * The prayer times for the calendar's day at the saved place, with the saved method, madhab
     * and minute adjustments; null when no place is saved or no time can be computed there that
     * day (polar day or night).
     */
    public static PrayerTimes timesFor(Calendar day) {
        Location location = PrayerSettings.getLocation();
        if (location == null) {
            return null;
        }
        // These are the method's own parameters; the saved madhab, method and minute adjustments
        // are then written over them.
        CalculationParameters params = PrayerSettings.getCalculationMethod().getParameters();
        params.madhab = PrayerSettings.getJurisdictionMethod();
        params.method = PrayerSettings.getCalculationMethod();
        params.adjustments.fajr = PrayerSettings.getFajrAdjustmentInt();
        params.adjustments.sunrise = PrayerSettings.getSunriseAdjustmentInt();
        params.adjustments.dhuhr = PrayerSettings.getDuhrAdjustmentInt();
        params.adjustments.asr = PrayerSettings.getAsrAdjustmentInt();
        params.adjustments.maghrib = PrayerSettings.getMaghribAdjustmentInt();
        params.adjustments.isha = PrayerSettings.getIshaAdjustmentInt();
        PrayerTimes times = new PrayerTimes(new Coordinates(location.getLatitude(), location.getLongitude()),
                DateComponents.from(day.getTime()), params);
        // Callers treat a null sunrise as no times at all for that day.
        return times.sunrise == null ? null : times;
    }

    private static PendingIntent pendingAlarm(Context context, int prayer, Intent intent) {
        return PendingIntent.getBroadcast(context, prayer, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
