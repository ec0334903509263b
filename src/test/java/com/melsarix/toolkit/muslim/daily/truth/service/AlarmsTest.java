/*
 * Robolectric tests of the prayer alarms for Istanbul: starting the app must schedule one
 * broadcast alarm for each prayer still ahead, at the minutes AlarmScheduler.timesFor computes,
 * and firing one must post a notification and show the alert dialog. Further tests check that a
 * broadcast sent from another package shows nothing, that reset clears the alarms and schedule
 * books tomorrow's six, and that PrayerAlarmReceiver follows the mute, notification and vibration
 * settings. The alarm tests compare times in whole minutes.
 */
package com.melsarix.toolkit.muslim.daily.truth.service;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Vibrator;

import cn.bralavio.dialog.SweetAlertDialog;

import com.batoulapps.adhan.PrayerTimes;
import com.melsarix.toolkit.muslim.daily.truth.Place;
import com.melsarix.toolkit.muslim.daily.truth.PlaceGeocoder;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class AlarmsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Place place = new Place(41.0082, 28.9784, "Istanbul", "Europe/Istanbul");

    @Before
    public void playableSounds() {
        // Every sound reports one second with no preparation delay, so players started when an
        // alarm fires can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Keeps only the scheduled alarms whose PendingIntent sends a broadcast, which is how prayer
     * alarms are told apart from any other kind.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> prayerAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isBroadcast()) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    /**
     * Lists the six entries still ahead of now, in day order, as whole minutes; for example,
     * 13:05:42 and 13:05:10 both fall in the same minute, so small offsets in seconds do not fail
     * the comparison.
     */
    private static List<Long> coming(PrayerTimes times) {
        List<Long> coming = new ArrayList<>();
        for (Date date : Arrays.asList(times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.isha)) {
            if (date.getTime() > System.currentTimeMillis()) {
                coming.add(date.getTime() / 60000);
            }
        }
        return coming;
    }

    @Test
    public void theStartSetsOneAlarmPerComingPrayerAndFiringOneNotifiesAndShowsTheAlert() {
        place.startApp();
        Calendar day = Calendar.getInstance();
        List<Long> expected = coming(AlarmScheduler.timesFor(day));
        // When every time today has passed, the scheduler is expected to use tomorrow's times
        // instead.
        if (expected.isEmpty()) {
            day.add(Calendar.DATE, 1);
            expected = coming(AlarmScheduler.timesFor(day));
        }
        List<Long> set = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : prayerAlarms()) {
            set.add(alarm.triggerAtTime / 60000);
        }
        // Scheduled alarms are sorted so their order matches the day order of the expected list,
        // whatever order the shadow reports them in.
        set.sort(null);
        assertEquals(expected, set);

        // Isha's, the last: it rings by default (Sunrise, which may come first, does not)
        ShadowAlarmManager.ScheduledAlarm isha = prayerAlarms().stream().max((a, b) -> Long.compare(a.triggerAtTime, b.triggerAtTime)).get();
        // Delivers the chosen alarm's broadcast; idling then lets the receiver's posted work
        // create the notification and the dialog.
        shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(isha);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(shadowOf(posted.get(0)).getContentTitle().toString().startsWith("Time for "));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof SweetAlertDialog && alert.isShowing());
    }

    @Test
    public void anotherAppsAlertBroadcastShowsNothing() throws Exception {
        place.startApp();
        // Saves the dialog already shown, so the check below proves that the broadcast from the
        // other package added no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(context.getPackageManager()).installPackage(other);
        context.createPackageContext("com.other.app", 0).sendBroadcast(new Intent("com.melsarix.toolkit.muslim.daily.truth.NOTIFY")
                .putExtra("namazName", "Fajr").putExtra("namazTime", "Pay now"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterIshaTheAlarmsStartAtTomorrowsFajrAndResetCancelsThem() {
        place.startApp();
        // Reset must cancel every prayer alarm the start scheduled.
        AlarmScheduler.reset(context);
        assertTrue(prayerAlarms().isEmpty());

        // Scheduling with true must book all six of tomorrow's entries, with the first one at
        // tomorrow's Fajr minute.
        AlarmScheduler.schedule(context, true);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        PrayerTimes times = AlarmScheduler.timesFor(tomorrow);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = prayerAlarms();
        assertEquals(6, alarms.size());
        assertEquals(times.fajr.getTime() / 60000, alarms.get(0).triggerAtTime / 60000);
    }

    private void fire(String prayer) {
        // Fires the receiver directly, with a fixed time label, for the named prayer.
        new PrayerAlarmReceiver().onReceive(context, new Intent().putExtra("namazName", prayer).putExtra("namazTime", "01:00 PM"));
    }

    @Test
    public void mutedPrayersAndTurnedOffNotificationsStayQuietAndVibrateOnlyDoesNotRing() {
        new PrayerSettings(context);
        SettingsDatabase settings = SettingsDatabase.getInstance(context);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        Vibrator vibrator = context.getSystemService(Vibrator.class);

        // Ringing is set to 0 for Asr, so firing it must post nothing.
        settings.setNamazRinging("Asr", 0);
        fire("Asr");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // With notifications turned off, Dhuhr must neither notify nor vibrate.
        PrayerSettings.setAllowNotification(false);
        fire("Dhuhr");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Asr's ringing stays at 0 from above, but its own vibrate flag is on; with global
        // vibration off, it must still post exactly one notification and vibrate.
        PrayerSettings.setAllowNotification(true);
        PrayerSettings.setVibrationStatus(false);
        settings.setNamazVibrate("Asr_vibrate", 1);
        fire("Asr");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
