package com.melsarix.toolkit.muslim.daily.truth;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.melsarix.toolkit.muslim.daily.truth.core.LocationTracker;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerTimes;
import com.melsarix.toolkit.muslim.daily.truth.listeners.QiblaFragment;

import compass.CompassActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: each test gets a fresh application, but the app's static fields outlive it; this
 * puts back the ones that would carry one test's state into the next.
 */
final class FreshApp {
    private FreshApp() {
    }

    /**
     * Each static below would otherwise still hold the previous test's activity state, dialog or
     * fix, and the next test would start from it.
     */
    static void reset() throws Exception {
        Place.forgetApp(); // saved settings, database, last fix
        clear(MainActivity.class, "viewPagerState");
        clear(LocationTracker.class, "waiting");
        PrayerTimes.currentLocation = null;
        MainActivity.progressDialog = null;
        QiblaFragment.calibrationDialog = null;
        CompassActivity.accuracyLow = false;
    }

    /**
     * Nulls a static field the tests cannot reach directly. getDeclaredField finds only fields
     * declared on owner itself, not inherited ones.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main-looper tasks due within the duration and moves the test clock forward by it.
     */
    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
