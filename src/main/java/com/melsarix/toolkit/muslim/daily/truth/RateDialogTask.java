/*
 * Runs on the UI thread, posted there by DelayedRateLauncher, and builds a rate prompt whose
 * title, message and button labels come from the activity's string resources. The prompt uses
 * launch thresholds of 3, a two-second delay and no cancelling. Its showIfDue call decides whether
 * the prompt appears. Exceptions are swallowed so a failure here does not reach the activity.
 */
package com.melsarix.toolkit.muslim.daily.truth;

import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.concurrent.TimeUnit;

class RateDialogTask implements Runnable {
    final DelayedRateLauncher launcher;

    RateDialogTask(DelayedRateLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        try {
            new a.RatePrompt(launcher.activity)
                    .minLaunches(3)
                    .feedbackEmail("feedback@app.example")
                    .delay(TimeUnit.SECONDS, 2L)
                    .launchesAfterNotNow(3)
                    .title(launcher.activity.getString(R.string.rate_muslim_daily))
                    .message(launcher.activity.getString(R.string.rate_message))
                    .rateLabel(launcher.activity.getString(R.string.rate))
                    .neverLabel(launcher.activity.getString(R.string.never))
                    .notNowLabel(launcher.activity.getString(R.string.not_now))
                    .cancelable(false)
                    .showIfDue();
        } catch (Exception ignored) {
        }
    }
}
