package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the forward day slide: the new day's times have slid in and the day view stays shown.
 */
class NextSlideFinishListener implements Animation.AnimationListener {
    final NextSlideAnimationListener slide;

    NextSlideFinishListener(NextSlideAnimationListener slide) {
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
