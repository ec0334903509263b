/*
 * Turns each NOTIFY broadcast into an alert dialog on the activity stored by NamazNotifier,
 * passing on three string extras, each of which is null when absent.
 */
package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NamazReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String namazName = intent.getStringExtra("namazName");
        String namazTime = intent.getStringExtra("namazTime");
        String namazImp = intent.getStringExtra("namazImp");

        NamazNotifier.activity.runOnUiThread(new NamazAlertRunnable(this, context, namazName, namazTime,namazImp));
    }
}
