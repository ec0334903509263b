/*
 * Moves the shown day forward by one within the range -2 to 2 held in the static
 * NamazFragment.selectedDayOffset. A tap first computes the target calendar and label from the
 * current offset. It then updates the shared offset, the visibility of the two arrow buttons and
 * the visibility of the share controls. Only then does it attach the listener from
 * owner.createNextAnimationListener to the slide animation and start it. The changed day is
 * therefore applied when that animation's listener runs, not during the click itself.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.Calendar;

class NextDayClickListener implements View.OnClickListener {
    final NamazFragment owner;
    final ImageButton previousButton;
    final ImageButton nextButton;
    /**
     * This one Animation is reused on every tap. Each call to setAnimationListener replaces the
     * earlier listener, so only the latest calendar and label are carried through.
     */
    final Animation slideAnimation;
    final View slideView;
    final TextView dateText;

    NextDayClickListener(NamazFragment owner, ImageButton previousButton, ImageButton nextButton,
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
        // Every case offsets from the current moment, not from the day previously shown. For
        // example, case 1 adds 2 days to reach offset 2, and case -1 adds nothing because offset 0
        // is today.
        Calendar calendar = Calendar.getInstance(PrayerSettings.getTimeZone());
        String label = null;
        // The selected day ranges from -2 (day before yesterday) to 2 (day after tomorrow)
        switch (NamazFragment.selectedDayOffset) {
            case -2:
                NamazFragment.selectedDayOffset = -1;
                label = owner.getString(R.string.yesterday);
                // Moves the date by whole days; e.g. offset -2 to -1 gives today minus one day.
                calendar.add(Calendar.DATE, -1);
                break;
            case -1:
                NamazFragment.selectedDayOffset = 0;
                label = owner.getString(R.string.today);
                break;
            case 0:
                NamazFragment.selectedDayOffset = 1;
                calendar.add(Calendar.DATE, 1);
                label = owner.getString(R.string.tomorrow);
                break;
            case 1:
                NamazFragment.selectedDayOffset = 2;
                calendar.add(Calendar.DATE, 2);
                label = owner.getString(R.string.day_after_tomorrow);
                break;
        }
        // The offset has already been updated here, so button visibility reflects the day being
        // moved to.
        if (NamazFragment.selectedDayOffset == 2) {
            this.previousButton.setVisibility(View.INVISIBLE);
        } else {
            this.previousButton.setVisibility(View.VISIBLE);
        }
        if (NamazFragment.selectedDayOffset == -2) {
            this.nextButton.setVisibility(View.INVISIBLE);
        } else {
            this.nextButton.setVisibility(View.VISIBLE);
        }
        // Away from today, the refresh button is shown and the share view under namazParent is
        // hidden; at offset 0 these are swapped back.
        if (NamazFragment.selectedDayOffset != 0) {
            NamazFragment.shareRefreshButton.setVisibility(View.VISIBLE);
            NamazFragment.namazParent.findViewById(R.id.share).setVisibility(View.INVISIBLE);
        } else {
            NamazFragment.shareRefreshButton.setVisibility(View.INVISIBLE);
            NamazFragment.namazParent.findViewById(R.id.share).setVisibility(View.VISIBLE);
        }
        // The listener has to be set before startAnimation so that its end callback carries this
        // tap's calendar and label.
        this.slideAnimation.setAnimationListener(
                this.owner.createNextAnimationListener(this.slideView, calendar, this.dateText, label));
        this.slideView.startAnimation(this.slideAnimation);
    }
}
