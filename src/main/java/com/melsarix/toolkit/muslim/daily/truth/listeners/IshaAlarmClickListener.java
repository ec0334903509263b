/*
 * Cycles the Isha alarm through three states on each tap. The current state is read from the tag
 * on the static view NamazFragment.ishaNotifIcon, and the flags are written under "Isha_vibrate"
 * and "Isha". The tag must already be set when the first tap arrives, because a null tag would
 * make equals throw.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.oxygen.muslim.daily.prayer.times.pro.R;

final class IshaAlarmClickListener implements View.OnClickListener {
    /**
     * Only written here, with 0 or 1 per key, so it never influences which branch runs.
     */
    final SettingsDatabase alarmPrefs;
    final Drawable vibrateIcon;
    final Drawable muteIcon;
    final Drawable activeIcon;

    IshaAlarmClickListener(SettingsDatabase alarmPrefs, Drawable vibrateIcon,
                           Drawable muteIcon, Drawable activeIcon) {
        this.alarmPrefs = alarmPrefs;
        this.vibrateIcon = vibrateIcon;
        this.muteIcon = muteIcon;
        this.activeIcon = activeIcon;
    }

    @Override
    public void onClick(View v) {
        // Only "active" and "vibrate" are tested; "mute" or any other tag reactivates ringing.
        // That leaves ringing 1 and vibrate 0, so at most one flag is 1 after any tap.
        String tag = (String) NamazFragment.ishaNotifIcon.getTag();
        if (tag.equals("active")) {
            this.alarmPrefs.setNamazVibrate("Isha_vibrate", 1);
            this.alarmPrefs.setNamazRinging("Isha", 0);
            NamazFragment.ishaNotifIcon.setImageDrawable(this.vibrateIcon);
            NamazFragment.ishaNotifIcon.setTag("vibrate");
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.only_vibrate), Toast.LENGTH_SHORT).show();
        } else if (tag.equals("vibrate")) {
            this.alarmPrefs.setNamazVibrate("Isha_vibrate", 0);
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.silent), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Isha", 0);
            NamazFragment.ishaNotifIcon.setImageDrawable(this.muteIcon);
            NamazFragment.ishaNotifIcon.setTag("mute");
        } else {
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.isha_alarm_active), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Isha", 1);
            NamazFragment.ishaNotifIcon.setImageDrawable(this.activeIcon);
            this.alarmPrefs.setNamazVibrate("Isha_vibrate", 0);
            NamazFragment.ishaNotifIcon.setTag("active");
        }
    }
}
