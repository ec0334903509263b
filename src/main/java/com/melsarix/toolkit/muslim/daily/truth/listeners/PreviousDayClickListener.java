/*
 * Moves the shown day back by one within the range -2 to 2 held in the static
 * NamazFragment.selectedDayOffset. A tap works out the target calendar and label, updates the
 * shared offset, the arrow buttons and the share controls. It then attaches
 * owner.createPrevAnimationListener to the slide animation and starts it, so the new day is
 * applied in that animation's listener.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.Calendar;

class PreviousDayClickListener implements View.OnClickListener {
    final NamazFragment owner;
    final ImageButton previousButton;
    final ImageButton nextButton;
    /**
     * Reused on each tap; setting a new listener replaces the one from the previous tap.
     */
    final Animation slideAnimation;
    final View slideView;
    final TextView dateText;

    PreviousDayClickListener(NamazFragment owner, ImageButton previousButton, ImageButton nextButton,
                             Animation slideAnimation, View slideView, TextView dateText) {
        this.owner = owner;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.slideAnimation = slideAnimation;
        this.slideView = slideView;
        this.dateText = dateText;
    }

    @Override
    public void onClick(View v) {
        // The calendar starts at the current moment in the prayer time zone, and each case offsets
        // from there. For example, case 2 becomes offset 1 by adding 1 day, and case 1 becomes
        // offset 0 with no change.
        Calendar calendar = Calendar.getInstance(PrayerSettings.getTimeZone());
        String label = null;
        // At offset -2 no case matches, so the offset stays -2, the label stays null, and the
        // calendar keeps the current moment.
        switch (NamazFragment.selectedDayOffset) {
            case -1:
                NamazFragment.selectedDayOffset = -2;
                // Going from -1 to -2 means today minus two days, not the previous date minus
                // one.
                calendar.add(Calendar.DATE, -2);
                label = this.owner.getString(R.string.day_before_yesterday);
                break;
            case 0:
                NamazFragment.selectedDayOffset = -1;
                calendar.add(Calendar.DATE, -1);
                label = this.owner.getString(R.string.yesterday);
                break;
            case 1:
                NamazFragment.selectedDayOffset = 0;
                label = this.owner.getString(R.string.today);
                break;
            case 2:
                NamazFragment.selectedDayOffset = 1;
                label = this.owner.getString(R.string.tomorrow);
                calendar.add(Calendar.DATE, 1);
                break;
        }
        // The button stored in previousButton is hidden at the lowest offset, -2, and nextButton
        // at the highest, 2.
        if (NamazFragment.selectedDayOffset == -2) {
            this.previousButton.setVisibility(View.INVISIBLE);
        } else {
            this.previousButton.setVisibility(View.VISIBLE);
        }
        if (NamazFragment.selectedDayOffset == 2) {
            this.nextButton.setVisibility(View.INVISIBLE);
        } else {
            this.nextButton.setVisibility(View.VISIBLE);
        }
        // The refresh button appears on any day other than today, and the share view under
        // namazParent appears only at offset 0.
        if (NamazFragment.selectedDayOffset != 0) {
            NamazFragment.shareRefreshButton.setVisibility(View.VISIBLE);
            NamazFragment.namazParent.findViewById(R.id.share).setVisibility(View.INVISIBLE);
        } else {
            NamazFragment.shareRefreshButton.setVisibility(View.INVISIBLE);
            NamazFragment.namazParent.findViewById(R.id.share).setVisibility(View.VISIBLE);
        }
        // The listener is set before the animation starts so that its end callback receives this
        // tap's calendar and label.
        this.slideAnimation.setAnimationListener(
                this.owner.createPrevAnimationListener(this.slideView, calendar, this.dateText, label));
        this.slideView.startAnimation(this.slideAnimation);
    }
}
