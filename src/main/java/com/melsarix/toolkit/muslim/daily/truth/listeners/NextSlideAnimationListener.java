/*
 * Handles the end of the first slide of a forward day change. It reloads prayer times for the
 * chosen calendar, sets the day label and the date labels, and then starts a second animation on
 * the same view, whose end is handled by NextSlideFinishListener. The start and repeat callbacks
 * do nothing.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.Calendar;

class NextSlideAnimationListener implements Animation.AnimationListener {
    final NamazFragment owner;
    final Calendar calendar;
    final TextView dateText;
    /**
     * May be null when the click listener matched no case, and it is set on dateText as given.
     */
    final String dateLabel;
    final View slideView;

    NextSlideAnimationListener(NamazFragment owner, Calendar calendar, TextView dateText,
                               String dateLabel, View slideView) {
        this.owner = owner;
        this.calendar = calendar;
        this.dateText = dateText;
        this.dateLabel = dateLabel;
        this.slideView = slideView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The data is replaced only once the first animation has ended, so the earlier content
        // stays in place while that animation plays.
        NamazFragment.updatePrayerTimes(false, this.calendar, true);
        this.dateText.setText(this.dateLabel);
        NamazFragment.setDateLabels(this.calendar);
        Animation slideIn = AnimationUtils.loadAnimation(this.owner.getActivity(), R.anim.view_hide_next_half);
        // The finish listener receives this object, which gives it access to the fields stored
        // here.
        slideIn.setAnimationListener(new NextSlideFinishListener(this));
        this.slideView.startAnimation(slideIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
