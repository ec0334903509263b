package com.melsarix.toolkit.muslim.daily.truth;

import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.concurrent.TimeUnit;

/**
 * Builds and shows the rate dialog. Any failure, for example if the activity is already finishing,
 * is ignored so the prompt can never crash the app. The chained values are passed straight to the
 * builder.
 */
class RateDialogTask implements Runnable {
    final DelayedRateLauncher launcher;

    RateDialogTask(DelayedRateLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        try {
            new a.c_2(launcher.activity)
                    .b(3)
                    .f("feedback@app.example")
                    .a(TimeUnit.SECONDS, 2L)
                    .a(3)
                    .a(launcher.activity.getString(R.string.rate_muslim_daily))
                    .b(launcher.activity.getString(R.string.rate_message))
                    .c(launcher.activity.getString(R.string.rate))
                    .e(launcher.activity.getString(R.string.never))
                    .d(launcher.activity.getString(R.string.not_now))
                    .a(false)
                    .a();
        } catch (Exception ignored) {
        }
    }
}
