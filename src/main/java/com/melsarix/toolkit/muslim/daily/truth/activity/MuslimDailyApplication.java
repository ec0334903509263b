package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.app.Application;

/**
 * The application; it keeps the count of live activities, which MainActivity moves up when it is
 * created or resumed and down when it is destroyed.
 */
public class MuslimDailyApplication extends Application {
    /**
     * Starts at zero in each process, since it lives in a static field.
     */
    private static int liveActivities;

    public static void activityStarted() {
        liveActivities++;
    }

    /**
     * Not clamped, so a destroy without a matching start makes the count negative.
     */
    public static void activityDestroyed() {
        liveActivities--;
    }
}
