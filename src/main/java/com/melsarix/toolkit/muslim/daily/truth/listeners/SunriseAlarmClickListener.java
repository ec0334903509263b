/*
 * Cycles the Sunrise alarm through three states on each tap. The current state is read only from
 * the tag on the static view NamazFragment.sunriseNotifIcon, and the flags are written under
 * "Sunrise_vibrate" and "Sunrise". The tag must be set before the first tap, because a null tag
 * would make equals throw.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.oxygen.muslim.daily.prayer.times.pro.R;

final class SunriseAlarmClickListener implements View.OnClickListener {
    /**
     * Only written here, with 0 or 1 per key, so the tag alone decides the next state.
     */
    final SettingsDatabase alarmPrefs;
    final Drawable vibrateIcon;
    final Drawable muteIcon;
    final Drawable activeIcon;

    SunriseAlarmClickListener(SettingsDatabase alarmPrefs, Drawable vibrateIcon,
                              Drawable muteIcon, Drawable activeIcon) {
        this.alarmPrefs = alarmPrefs;
        this.vibrateIcon = vibrateIcon;
        this.muteIcon = muteIcon;
        this.activeIcon = activeIcon;
    }

    @Override
    public void onClick(View v) {
        // Any tag other than "active" or "vibrate", "mute" included, reactivates ringing and
        // clears vibrate. The vibrate branch leaves ringing 1 vibrate 0 inverted to vibrate 1
        // ringing 0, and mute leaves both 0.
        String tag = (String) NamazFragment.sunriseNotifIcon.getTag();
        if (tag.equals("active")) {
            this.alarmPrefs.setNamazVibrate("Sunrise_vibrate", 1);
            this.alarmPrefs.setNamazRinging("Sunrise", 0);
            NamazFragment.sunriseNotifIcon.setImageDrawable(this.vibrateIcon);
            NamazFragment.sunriseNotifIcon.setTag("vibrate");
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.only_vibrate), Toast.LENGTH_SHORT).show();
        } else if (tag.equals("vibrate")) {
            this.alarmPrefs.setNamazVibrate("Sunrise_vibrate", 0);
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.silent), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Sunrise", 0);
            NamazFragment.sunriseNotifIcon.setImageDrawable(this.muteIcon);
            NamazFragment.sunriseNotifIcon.setTag("mute");
        } else {
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.sunrise_alarm_active), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Sunrise", 1);
            NamazFragment.sunriseNotifIcon.setImageDrawable(this.activeIcon);
            this.alarmPrefs.setNamazVibrate("Sunrise_vibrate", 0);
            NamazFragment.sunriseNotifIcon.setTag("active");
        }
    }
}
