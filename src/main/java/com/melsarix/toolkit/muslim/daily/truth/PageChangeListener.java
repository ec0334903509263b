/*
 * Reacts to pager movement for MainActivity. Any scroll closes the Qibla popup through hidePopup,
 * and selecting the Settings page (index 2) turns off pull-to-refresh, which comes back on for the
 * other pages. Scroll state changes are ignored.
 */
package com.melsarix.toolkit.muslim.daily.truth;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.hidePopup();
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 2) {
            MainActivity.swipeRefresh.setEnabled(false);
        } else {
            MainActivity.swipeRefresh.setEnabled(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
