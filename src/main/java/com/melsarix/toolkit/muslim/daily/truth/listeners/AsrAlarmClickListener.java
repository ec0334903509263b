/*
 * Cycles the Asr alarm through three states on each tap, keeping the stored flags, the icon image
 * and the icon's tag in step. The current state lives only in the tag of the static view
 * NamazFragment.asrNotifIcon, which this listener shares with the fragment. The tag must be set
 * before the first tap, because a null tag would make equals throw.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.oxygen.muslim.daily.prayer.times.pro.R;

final class AsrAlarmClickListener implements View.OnClickListener {
    /**
     * Settings store that receives the flags under "Asr_vibrate" and "Asr". It is only written
     * here, never read, so the tag alone picks the next state.
     */
    final SettingsDatabase alarmPrefs;
    final Drawable vibrateIcon;
    final Drawable muteIcon;
    final Drawable activeIcon;

    AsrAlarmClickListener(SettingsDatabase alarmPrefs, Drawable vibrateIcon,
                          Drawable muteIcon, Drawable activeIcon) {
        this.alarmPrefs = alarmPrefs;
        this.vibrateIcon = vibrateIcon;
        this.muteIcon = muteIcon;
        this.activeIcon = activeIcon;
    }

    @Override
    public void onClick(View v) {
        // Any tag other than "active" or "vibrate", including "mute", falls to the last branch and
        // turns ringing back on. After any branch, at most one of the two flags is 1: vibrate is 1
        // and ringing 0, or both are 0, or ringing is 1 and vibrate 0.
        String tag = (String) NamazFragment.asrNotifIcon.getTag();
        if (tag.equals("active")) {
            this.alarmPrefs.setNamazVibrate("Asr_vibrate", 1);
            this.alarmPrefs.setNamazRinging("Asr", 0);
            NamazFragment.asrNotifIcon.setImageDrawable(this.vibrateIcon);
            NamazFragment.asrNotifIcon.setTag("vibrate");
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.only_vibrate), Toast.LENGTH_SHORT).show();
        } else if (tag.equals("vibrate")) {
            this.alarmPrefs.setNamazVibrate("Asr_vibrate", 0);
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.silent), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Asr", 0);
            NamazFragment.asrNotifIcon.setImageDrawable(this.muteIcon);
            NamazFragment.asrNotifIcon.setTag("mute");
        } else {
            Toast.makeText(NamazFragment.appContext, NamazFragment.appContext.getString(R.string.asr_alarm_active), Toast.LENGTH_SHORT).show();
            this.alarmPrefs.setNamazRinging("Asr", 1);
            NamazFragment.asrNotifIcon.setImageDrawable(this.activeIcon);
            this.alarmPrefs.setNamazVibrate("Asr_vibrate", 0);
            NamazFragment.asrNotifIcon.setTag("active");
        }
    }
}
