package com.melsarix.toolkit.muslim.daily.truth.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

import java.util.Calendar;

/**
 * Started after each calculation and, through AlarmScheduler.init, every day after midnight: sets
 * the alarms of the coming prayers again from the stored settings.
 */
public class RescheduleAlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new PrayerSettings(getApplicationContext());
        Calendar now = Calendar.getInstance(PrayerSettings.getTimeZone());
        com.batoulapps.adhan.PrayerTimes today = AlarmScheduler.timesFor(now);
        // Old alarms are cancelled before the new ones are set.
        AlarmScheduler.reset(this);
        // Tomorrow's prayers are scheduled once today's Isha has passed. With no times for today,
        // Isha counts as not passed.
        AlarmScheduler.schedule(this, today != null && now.getTime().after(today.isha));
        // The daily run is registered again each time; the same request code replaces the earlier
        // one.
        AlarmScheduler.init(this);
        stopSelf(startId);
        // The service is not restarted if killed, because the daily alarm starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
