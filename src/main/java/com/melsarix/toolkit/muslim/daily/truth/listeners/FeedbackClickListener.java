/*
 * Turns a click into an e-mail draft: a mailto intent with a subject from the settings page's
 * strings goes out through an app chooser, and any exception along the way is caught and ignored.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oxygen.muslim.daily.prayer.times.pro.R;

/**
 * Opens an e-mail to the feedback address that the rate prompt names.
 */
class FeedbackClickListener implements View.OnClickListener {

    /**
     * The settings page that supplies the subject and chooser strings and starts the chooser.
     */
    final SettingsFragment owner;

    FeedbackClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@app.example"));
            i.putExtra(Intent.EXTRA_SUBJECT, owner.getString(R.string.feedback_subject));
            owner.startActivity(Intent.createChooser(i, owner.getString(R.string.choose_app)));
        } catch (Exception e) {
        }
    }
}
