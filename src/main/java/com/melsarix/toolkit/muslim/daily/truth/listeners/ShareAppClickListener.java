package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.content.Intent;
import android.view.View;

class ShareAppClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    ShareAppClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {

        // Any exception from building the intent or starting the chooser is caught and ignored, so
        // the click then simply does nothing.
        try {
            //Share app with your friends
            final Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Muslim Daily - Your Islamic Assistant");
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.oxygen.muslim.daily.prayer.times.pro\n\n");
            owner.startActivity(Intent.createChooser(i, "Choose one"));
        } catch (Exception e) {
        }

    }
}
