/*
 * Robolectric test that creates one light and one dark home screen widget before starting the app
 * for Jakarta, then checks that the city lookup writes the city name and today's Fajr and Isha
 * times into them.
 */
package com.melsarix.toolkit.muslim.daily.truth.widget;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.batoulapps.adhan.PrayerTimes;
import com.melsarix.toolkit.muslim.daily.truth.Place;
import com.melsarix.toolkit.muslim.daily.truth.PlaceGeocoder;
import com.melsarix.toolkit.muslim.daily.truth.service.AlarmScheduler;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class WidgetsTest {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void aCityLookupUpdatesBothWidgetsWithTheCityAndTodaysTimes() {
        Place place = new Place(-6.2088, 106.8456, "Jakarta", "Asia/Jakarta");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The widgets are created before the app starts, so the update that follows the city
        // lookup has instances to refresh.
        int light = widgets.createWidget(NamazWidgetProvider.class, R.layout.namaz_widget);
        int dark = widgets.createWidget(NamazWidgetDarkProvider.class, R.layout.namaz_widget_dark);

        place.startApp();

        PrayerTimes today = AlarmScheduler.timesFor(Calendar.getInstance());
        // The expected times use the same "hh:mm a" English pattern as the widget labels, such as
        // 04:35 AM, so the strings can be compared exactly.
        String fajr = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(today.fajr);
        String isha = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(today.isha);
        assertEquals("Jakarta", text(widgets.getViewFor(light), R.id.widget_title));
        // The light widget is checked for the title and Fajr, and the dark one for Isha, so both
        // providers must receive the update.
        assertEquals(fajr, text(widgets.getViewFor(light), R.id.widget_fajr));
        assertEquals(isha, text(widgets.getViewFor(dark), R.id.widget_isha));
    }
}
