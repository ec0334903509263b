/*
 * Share button handler that runs the fragment's permission-checked screenshot share and swallows
 * any exception it throws.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final NamazFragment fragment;

    ShareClickListener(NamazFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        try {
            this.fragment.requestShare();
        } catch (Exception ignored) {

        }

    }
}
