package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Holds one shared receiver and the activity that registered it, until it unregisters; the receiver
 * posts its alert to that activity.
 */
public class NamazNotifier {
    public static final BroadcastReceiver	receiver = new NamazReceiver();

    /**
     * Registering the same receiver twice without unregistering leaks the first registration.
     */
    public static void register(final Activity activity) {
        NamazNotifier.activity = activity;
        // Only senders holding the app's signature permission reach it, not other apps.
        activity.registerReceiver(NamazNotifier.receiver, new IntentFilter("com.melsarix.toolkit.muslim.daily.truth.NOTIFY"), "com.melsarix.toolkit.muslim.daily.truth.permission.NOTIFY", null);
    }

    public static void unregister(final Activity activity) {
        NamazNotifier.activity = null;
        activity.unregisterReceiver(NamazNotifier.receiver);
    }

    static Activity activity;
}
