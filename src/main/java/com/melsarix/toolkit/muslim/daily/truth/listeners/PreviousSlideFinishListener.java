package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the backward day slide: the day view, hidden while the new day's times were loaded, shows again.
 */
class PreviousSlideFinishListener implements Animation.AnimationListener {
    final PreviousSlideAnimationListener slide;

    PreviousSlideFinishListener(PreviousSlideAnimationListener slide) {
        this.slide = slide;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This is set when the slide ends, so the view is shown once the slide is over, whatever
        // its visibility was during it.
        slide.slideView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
