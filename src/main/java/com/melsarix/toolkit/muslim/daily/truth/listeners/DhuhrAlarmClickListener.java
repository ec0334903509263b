/*
 * Cycles the Dhuhr alarm through three states on each tap, using the tag on the static view
 * NamazFragment.dhuhrNotifIcon as the only record of the current state. Each branch writes the
 * flags under "Dhuhr_vibrate" and "Dhuhr", swaps the drawable, stores the next tag and shows a
 * toast. The tag must be set before the first tap, because a null tag would make equals throw.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.oxygen.muslim.daily.prayer.times.pro.R;

final class DhuhrAlarmClickListener implements View.OnClickListener {
    /**
     * Written with a 0 or 1 under each of the two keys and never read here.
     */
    final SettingsDatabase alarmPrefs;
    final Drawable vibrateIcon;
    final Drawable muteIcon;
    final Drawable activeIcon;

    DhuhrAlarmClickListener(SettingsDatabase alarmPrefs, Drawable vibrateIcon,
                            Drawable muteIcon, Drawable activeIcon) {
        this.alarmPrefs = alarmPrefs;
        this.vibrateIcon = vibrateIcon;
        this.muteIcon = muteIcon;
        this.activeIcon = activeIcon;
    }

    @Override
    public void onClick(View v) {
        // A tag of "mute", or any value other than the two tested below, lands in the last branch
        // and reactivates ringing. That branch also clears vibrate, so the two flags are never
        // both 1 after a tap.
        String tag = (String) NamazFragment.dhuhrNotifIcon.getTag();
        if (tag.equals("active")) {
            this.alarmPrefs.setNamazVibrate("Dhuhr_vibrate", 1);
            this.alarmPrefs.setNamazRinging("Dhuhr", 0);
            NamazFragment.dhuhrNotifIcon.setImageDrawable(this.vibrateIcon);
            NamazFragment.dhuhrNotifIcon.setTag("vibrate");
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.only_vibrate), Toast.LENGTH_SHORT).show();
        } else if (tag.equals("vibrate")) {
            this.alarmPrefs.setNamazVibrate("Dhuhr_vibrate", 0);
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.silent), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Dhuhr", 0);
            NamazFragment.dhuhrNotifIcon.setImageDrawable(this.muteIcon);
            NamazFragment.dhuhrNotifIcon.setTag("mute");
        } else {
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.duhr_alarm_active), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Dhuhr", 1);
            NamazFragment.dhuhrNotifIcon.setImageDrawable(this.activeIcon);
            this.alarmPrefs.setNamazVibrate("Dhuhr_vibrate", 0);
            NamazFragment.dhuhrNotifIcon.setTag("active");
        }
    }
}
