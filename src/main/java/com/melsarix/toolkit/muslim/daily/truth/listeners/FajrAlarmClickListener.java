/*
 * Lets the Fajr icon step the alarm through its states, storing the result under "Fajr_vibrate"
 * and "Fajr". The tag on the static view NamazFragment.fajrNotifIcon is the only record of the
 * current state. The new tag is written in the same branch as the flags, so the next tap continues
 * from the state just stored. A null tag would make equals throw.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.oxygen.muslim.daily.prayer.times.pro.R;

final class FajrAlarmClickListener implements View.OnClickListener {
    /**
     * Written with 0 or 1 for each key and never read here.
     */
    final SettingsDatabase alarmPrefs;
    final Drawable vibrateIcon;
    final Drawable muteIcon;
    final Drawable activeIcon;

    FajrAlarmClickListener(SettingsDatabase alarmPrefs, Drawable vibrateIcon,
                           Drawable muteIcon, Drawable activeIcon) {
        this.alarmPrefs = alarmPrefs;
        this.vibrateIcon = vibrateIcon;
        this.muteIcon = muteIcon;
        this.activeIcon = activeIcon;
    }

    @Override
    public void onClick(View v) {
        // Cycles the alarm state: active -> vibrate -> mute -> active
        String tag = (String) NamazFragment.fajrNotifIcon.getTag();
        // In the vibrate state the flags are vibrate 1 and ringing 0. In the mute state both are
        // 0. In the active state ringing is 1 and vibrate 0. The else branch also catches any
        // unexpected tag value.
        if (tag.equals("active")) {
            this.alarmPrefs.setNamazVibrate("Fajr_vibrate", 1);
            this.alarmPrefs.setNamazRinging("Fajr", 0);
            NamazFragment.fajrNotifIcon.setImageDrawable(this.vibrateIcon);
            NamazFragment.fajrNotifIcon.setTag("vibrate");
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.only_vibrate), Toast.LENGTH_SHORT).show();
        } else if (tag.equals("vibrate")) {
            this.alarmPrefs.setNamazVibrate("Fajr_vibrate", 0);
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.silent), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Fajr", 0);
            NamazFragment.fajrNotifIcon.setImageDrawable(this.muteIcon);
            NamazFragment.fajrNotifIcon.setTag("mute");
        } else {
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.fajr_alarm_active), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Fajr", 1);
            NamazFragment.fajrNotifIcon.setImageDrawable(this.activeIcon);
            this.alarmPrefs.setNamazVibrate("Fajr_vibrate", 0);
            NamazFragment.fajrNotifIcon.setTag("active");
        }
    }
}
