package com.melsarix.toolkit.muslim.daily.truth.widget;

import com.oxygen.muslim.daily.prayer.times.pro.R;

/**
 * The dark home-screen widget: the same times on a dark layout, without the city title.
 */
public class NamazWidgetDarkProvider extends NamazWidgetProvider {

    public NamazWidgetDarkProvider() {
        this(null);
    }

    public NamazWidgetDarkProvider(String title) {
        super(title);
    }

    @Override
    int layout() {
        return R.layout.namaz_widget_dark;
    }

    @Override
    String title() {
        // A null title leaves the layout's title text in place, since onUpdate skips it.
        return null;
    }
}
