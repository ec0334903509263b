/*
 * Turns an alarm broadcast that carries a prayer's name and time into sound, vibration, a
 * notification and, while MainActivity reports itself active, an in-app broadcast. The per-prayer
 * switches come from SettingsDatabase and the global switches come from PrayerSettings. Both are
 * constructed or fetched for their side effects before any of their static getters are read.
 * playAdhan chooses a bundled or custom sound, and vibrationPattern maps the stored pattern name
 * to timings. ReleaseOnCompletion frees each player once its sound has finished.
 */
package com.melsarix.toolkit.muslim.daily.truth.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.io.File;

/**
 * Fired by AlarmScheduler at a prayer's time. A ringing prayer plays the chosen adhan or the
 * custom sound and vibrates when vibration is on; a vibrate-only prayer vibrates; both post a
 * notification and, while the app is open, broadcast the in-app alert. A muted prayer, or
 * notifications turned off, stays quiet.
 */
public class PrayerAlarmReceiver extends BroadcastReceiver {
    /**
     * The order matters: the selected adan row minus one indexes this array, so row 1 plays bosnia
     * and row 4 plays turkey.
     */
    private static final int[] ADHANS = {R.raw.bosnia, R.raw.lebanon, R.raw.adan_new, R.raw.turkey};

    @Override
    public void onReceive(Context context, Intent intent) {
        String namazName = intent.getStringExtra("namazName");
        String namazTime = intent.getStringExtra("namazTime");
        new PrayerSettings(context.getApplicationContext());
        SettingsDatabase.getInstance(context);
        boolean ringing = SettingsDatabase.isAlarmEnabled(namazName);
        // The vibrate switch sits under a separate key, the prayer name plus "_vibrate", so "Fajr"
        // is read as "Fajr_vibrate". The ringing switch uses the plain name.
        boolean vibrateOnly = SettingsDatabase.isVibrateEnabled(namazName + "_vibrate");
        // Nothing at all happens when notifications are off globally, or when this prayer has
        // neither ringing nor vibrate-only turned on.
        if (!PrayerSettings.isNotificationAllowed() || !(ringing || vibrateOnly)) {
            return;
        }
        if (ringing) {
            playAdhan(context);
        }
        // Vibration follows either switch: a vibrate-only prayer always buzzes, and a ringing
        // prayer buzzes only when global vibration is on. The repeat index of -1 plays the pattern
        // once.
        if (vibrateOnly || PrayerSettings.isVibrationEnabled()) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrationPattern(), -1);
        }
        String title = context.getString(R.string.time_for) + " " + namazName;
        // The notification id is namazName.hashCode(), so a later alarm for the same prayer
        // replaces its earlier notification, while different prayers stack.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.mosque_nav)
                .setContentTitle(title)
                .setContentText(namazTime)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(namazName.hashCode(), notification.build());

        if (MainActivity.getActive()) {
            // The argument passed is the last valid index of this array, and the value that comes
            // back selects the importance text sent with the alert.
            String[] importance = context.getResources().getStringArray(R.array.namaz_importance);
            // setPackage limits delivery to this app's own receivers.
            Intent alert = new Intent("com.melsarix.toolkit.muslim.daily.truth.NOTIFY")
                    .setPackage(context.getPackageName())
                    .putExtra("namazName", namazName)
                    .putExtra("namazTime", namazTime)
                    .putExtra("namazImp", importance[PrayerSettings.takeNamazImportance(importance.length - 1)]);
            context.sendBroadcast(alert);
        }
    }

    /**
     * Rows 1 to 4 are the bundled adhans; 0 is the custom sound, whose stored path is a file's or
     * the media store's, or the default ringtone's.
     */
    private static void playAdhan(Context context) {
        // Any value outside 1 to 4, including 0, falls through to the custom sound.
        int adan = SettingsDatabase.getSelectedAdan();
        MediaPlayer player;
        if (adan >= 1 && adan <= 4) {
            player = MediaPlayer.create(context, ADHANS[adan - 1]);
        } else {
            String path = SettingsDatabase.getNotifPath();
            Uri uri;
            if (path == null || path.equals("/system/ringtone")) {
                uri = Settings.System.DEFAULT_RINGTONE_URI;
            } else if (new File(path).exists()) {
                uri = Uri.fromFile(new File(path));
            } else {
                uri = Uri.parse("content://media" + path);
            }
            player = MediaPlayer.create(context, uri);
        }
        // MediaPlayer.create returns null when the source cannot be prepared. In that case no
        // sound plays, but vibration and the notification still go ahead.
        if (player != null) {
            // No reference to the player is kept, so it is released only here, when playback
            // completes.
            player.setOnCompletionListener(new ReleaseOnCompletion());
            player.start();
        }
    }

    private static long[] vibrationPattern() {
        // The leading 0 in each pattern is the delay before the first buzz. "Short" gives one 300
        // ms buzz, "Long" gives three 1 s buzzes with 500 ms gaps, and any other name gives two
        // 600 ms buzzes with a 300 ms gap.
        switch (PrayerSettings.getVibrationPattern()) {
            case "Short":
                return new long[]{0, 300};
            case "Long":
                return new long[]{0, 1000, 500, 1000, 500, 1000};
            default:
                return new long[]{0, 600, 300, 600};
        }
    }

    private static final class ReleaseOnCompletion implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    }
}
