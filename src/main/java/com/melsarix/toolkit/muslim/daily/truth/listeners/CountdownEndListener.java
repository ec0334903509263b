/*
 * When the countdown reaches zero, recomputes today's times without scheduling alarms, picks the
 * new next prayer and restarts the countdown toward it.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import cn.bralavio.cd.CountdownView;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;

import java.util.Calendar;

final class CountdownEndListener implements cn.bralavio.cd.OnCountdownEndListener {
    @Override
    public void onEnd(CountdownView view) {
        NamazFragment.updatePrayerTimes(true, Calendar.getInstance(PrayerSettings.getTimeZone()), true);
        NamazFragment.startCountdown(NamazFragment.updateNextPrayer());
    }

}
