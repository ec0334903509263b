/*
 * Runs after the delay MainActivity schedules and hands a RateDialogTask to the activity's UI
 * thread, ignoring any failure.
 */
package com.melsarix.toolkit.muslim.daily.truth;

class DelayedRateLauncher implements Runnable {
    final MainActivity activity;

    DelayedRateLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new RateDialogTask(this));
        } catch (Exception ignored) {

        }
    }
}
