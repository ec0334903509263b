/*
 * Returns the screen to today from any offset. It shows both arrow buttons, picks the slide
 * direction from the sign of the static selectedDayOffset, and passes today's calendar and label
 * to a listener built by the owner fragment. It then shows the share view, hides the refresh
 * button and resets the offset to 0.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.util.Calendar;

class TodayClickListener implements View.OnClickListener {
    final NamazFragment owner;

    TodayClickListener(NamazFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Every view is looked up under rootView, while the day listeners look up the share view
        // under namazParent.
        View view = NamazFragment.rootView.findViewById(R.id.namaz_frame);
        ((ImageButton) NamazFragment.rootView.findViewById(R.id.calendar_left_arrow)).setVisibility(View.VISIBLE);
        ((ImageButton) NamazFragment.rootView.findViewById(R.id.calendar_right_arrow)).setVisibility(View.VISIBLE);
        // Both animations are loaded on every tap, although only one of them is started.
        Animation prevDay = AnimationUtils.loadAnimation(this.owner.getActivity(), R.anim.view_hide_prev);
        Animation nextDay = AnimationUtils.loadAnimation(this.owner.getActivity(), R.anim.view_hide_next);
        Calendar calendar = Calendar.getInstance(PrayerSettings.getTimeZone());
        String label = this.owner.getString(R.string.today);
        TextView dateText = (TextView) NamazFragment.rootView.findViewById(R.id.today_counter);
        // Slide back towards today from whichever side the current day lies on
        if (NamazFragment.selectedDayOffset > 0) {
            // An offset of 1 or 2 uses the backward animation. Offsets 0, -1 and -2 all use the
            // forward one, so a tap while already on today still runs an animation.
            prevDay.setAnimationListener(this.owner.createPrevAnimationListener(view, calendar, dateText, label));
            view.startAnimation(prevDay);
        } else {
            nextDay.setAnimationListener(this.owner.createNextAnimationListener(view, calendar, dateText, label));
            view.startAnimation(nextDay);
        }
        // GONE, so the refresh button takes no space, unlike the INVISIBLE used by the day
        // buttons.
        NamazFragment.shareRefreshButton.setVisibility(View.GONE);
        NamazFragment.rootView.findViewById(R.id.share).setVisibility(View.VISIBLE);
        // Reset only after the animation has been started, and after the calendar and label were
        // fixed to today.
        NamazFragment.selectedDayOffset = 0;
    }
}
