/*
 * Handles the end of the first slide of a backward day change. It hides the view, reloads prayer
 * times for the chosen calendar, sets the day label and the date labels, and starts a second
 * animation on the same view, whose end is handled by PreviousSlideFinishListener. The start and
 * repeat callbacks do nothing.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.Calendar;

class PreviousSlideAnimationListener implements Animation.AnimationListener {
    final NamazFragment owner;
    final View slideView;
    final Calendar calendar;
    final TextView dateText;
    final String dateLabel;

    /**
     * Takes slideView as its second argument, whereas NextSlideAnimationListener takes it last, so
     * callers must match this order.
     */
    PreviousSlideAnimationListener(NamazFragment owner, View slideView, Calendar calendar,
                                   TextView dateText, String dateLabel) {
        this.owner = owner;
        this.slideView = slideView;
        this.calendar = calendar;
        this.dateText = dateText;
        this.dateLabel = dateLabel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is set INVISIBLE before the data is reloaded. NextSlideAnimationListener has no
        // such step, so the two directions differ at this point.
        this.slideView.setVisibility(View.INVISIBLE);
        NamazFragment.updatePrayerTimes(false, this.calendar, true);
        this.dateText.setText(this.dateLabel);
        NamazFragment.setDateLabels(this.calendar);
        Animation slideOut = AnimationUtils.loadAnimation(this.owner.getActivity(), R.anim.view_hide_prev_half);
        // The finish listener receives this object, which gives it access to the stored view and
        // values.
        slideOut.setAnimationListener(new PreviousSlideFinishListener(this));
        this.slideView.startAnimation(slideOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
