package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Holds one shared receiver and the last activity that registered or unregistered it; the receiver
 * posts its alert to that activity.
 */
public class NamazNotifier {
    public static final BroadcastReceiver	receiver = new NamazReceiver();

    /**
     * Registering the same receiver twice without unregistering leaks the first registration.
     */
    public static void register(final Activity activity) {
        NamazNotifier.activity = activity;
        activity.registerReceiver(NamazNotifier.receiver, new IntentFilter("com.melsarix.toolkit.muslim.daily.truth.NOTIFY"));
    }

    public static void unregister(final Activity activity) {
        NamazNotifier.activity = activity;
        activity.unregisterReceiver(NamazNotifier.receiver);
    }

    static Activity activity;
}
