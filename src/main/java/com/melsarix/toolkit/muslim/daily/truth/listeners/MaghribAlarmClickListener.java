/*
 * Cycles the Maghrib alarm through three states on each tap, using the tag on the static view
 * NamazFragment.maghribNotifIcon as the current state. In every branch the two flags under
 * "Maghrib_vibrate" and "Maghrib" are written first, then the icon and tag, and the toast last. A
 * null tag would make equals throw.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.oxygen.muslim.daily.prayer.times.pro.R;

final class MaghribAlarmClickListener implements View.OnClickListener {
    /**
     * Written with 0 or 1 for each key; never read, so it cannot disagree with the tag within this
     * method.
     */
    final SettingsDatabase alarmPrefs;
    final Drawable vibrateIcon;
    final Drawable muteIcon;
    final Drawable activeIcon;

    MaghribAlarmClickListener(SettingsDatabase alarmPrefs, Drawable vibrateIcon,
                              Drawable muteIcon, Drawable activeIcon) {
        this.alarmPrefs = alarmPrefs;
        this.vibrateIcon = vibrateIcon;
        this.muteIcon = muteIcon;
        this.activeIcon = activeIcon;
    }

    @Override
    public void onClick(View v) {
        // "mute" and any unrecognised tag fall to the last branch. That branch clears vibrate
        // before setting ringing to 1, so the two flags are never both 1 after a tap.
        String tag = (String) NamazFragment.maghribNotifIcon.getTag();
        if (tag.equals("active")) {
            this.alarmPrefs.setNamazVibrate("Maghrib_vibrate", 1);
            this.alarmPrefs.setNamazRinging("Maghrib", 0);
            NamazFragment.maghribNotifIcon.setImageDrawable(this.vibrateIcon);
            NamazFragment.maghribNotifIcon.setTag("vibrate");
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.only_vibrate), Toast.LENGTH_SHORT).show();
        } else if (tag.equals("vibrate")) {
            this.alarmPrefs.setNamazVibrate("Maghrib_vibrate", 0);
            this.alarmPrefs.setNamazRinging("Maghrib", 0);
            NamazFragment.maghribNotifIcon.setImageDrawable(this.muteIcon);
            NamazFragment.maghribNotifIcon.setTag("mute");
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.silent), Toast.LENGTH_SHORT).show();
        } else {
            this.alarmPrefs.setNamazVibrate("Maghrib_vibrate", 0);
            this.alarmPrefs.setNamazRinging("Maghrib", 1);
            NamazFragment.maghribNotifIcon.setImageDrawable(this.activeIcon);
            NamazFragment.maghribNotifIcon.setTag("active");
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.maghrib_alarm_active), Toast.LENGTH_SHORT).show();
        }
    }
}
