/*
 * Ties the Qibla screen's background dimmer to the floating action menu: opening the menu shows
 * the dimmer and closing it hides it, through QiblaFragment.setDimmerVisible.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

class FabVisibilityListener implements FloatingActionMenu.OnMenuToggleListener {
    final QiblaFragment owner;

    FabVisibilityListener(QiblaFragment qiblaFragment) {
        owner = qiblaFragment;
    }

    @Override
    public void onMenuToggle(boolean b) {
        // Nothing changes unless the orientation message is invisible, and only a GONE dimmer is
        // shown or a VISIBLE one hidden; an INVISIBLE dimmer stays as it is.
        if (b) {
            if (QiblaFragment.backgroundDimmer.getVisibility() == View.GONE
                    && QiblaFragment.orientationMessage.getVisibility() == View.INVISIBLE) {
                QiblaFragment.setDimmerVisible(true);
            }
        } else if (QiblaFragment.backgroundDimmer.getVisibility() == View.VISIBLE
                && QiblaFragment.orientationMessage.getVisibility() == View.INVISIBLE) {
            QiblaFragment.setDimmerVisible(false);
        }
    }
}
